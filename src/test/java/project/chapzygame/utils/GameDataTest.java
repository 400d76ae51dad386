/*
 * Drives GameData the way the screens do: each test creates a game in the per-game preferences,
 * saves a config there and builds GameData from what was saved, so every check also passes through
 * SharedPreferencesManager. Helpers add words by team and player, and reduce lists to their word
 * strings, sorted where the draw order is not fixed. Both preference files are wiped before each
 * test and the DataHolder singleton is emptied after it, so no saved state or loaded list carries
 * over between tests.
 */
package project.chapzygame.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static project.chapzygame.GameTestSupport.gamePrefs;
import static project.chapzygame.GameTestSupport.globalPrefs;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.chapzygame.R;
import project.chapzygame.billing.ListChapzyManager;

/** Word entry, trimming, turn order, winner, saved-game restore and word drawing. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private SharedPreferencesManager sp;

    @Before
    public void newGameAsTheMenuDoes() {
        // Both files are wiped so nothing saved by an earlier test leaks in; commit writes
        // synchronously, so the game created next sees the empty state.
        gamePrefs().edit().clear().commit();
        globalPrefs().edit().clear().commit();
        sp = new SharedPreferencesManager("GAMEPREFS", ctx);
        sp.CreateGame(ctx); // 3 teams of 3 players
    }

    @After
    public void emptyTheSharedListHolder() {
        // DataHolder is a singleton that outlives the test, so lists loaded here would otherwise
        // reach the next test's generateGameList.
        DataHolder.getInstance().cleanList();
    }

    /** Saves the config as Config_Activity does, then loads the game as the next screen does. */
    private GameData game(int wordsPerPlayer, int wordsTotal) {
        // Arguments run time, total words, words per player, turns, jokers, mode, team count and
        // players-per-team string; the team count 3 and "3;3;3;" keep the 3 teams of 3 that
        // CreateGame set up.
        sp.SaveGameParametersConfig(new GameParameters(60, wordsTotal, wordsPerPlayer, 3, 0, 1, 3, "3;3;3;", 0, 0));
        // Built after the save, so the new GameData loads these parameters together with whatever
        // teams and words are stored.
        return new GameData(ctx);
    }

    private GameData saveAndReload(GameData g) {
        sp.SaveGameData(g);
        return new GameData(ctx);
    }

    private static int add(GameData g, String word, int team, int player) {
        // Passes on checkCreationWord's code: 0 when the word is added, 1 when it already exists,
        // 2 when the player has reached the words-per-player limit.
        return g.checkCreationWord(new WordtoGuess(word, team, player));
    }

    private static List<String> words(List<WordtoGuess> list) {
        List<String> out = new ArrayList<>();
        for (WordtoGuess w : list) out.add(w.getMyWord());
        return out;
    }

    private static List<String> sorted(List<WordtoGuess> list) {
        List<String> out = words(list);
        out.sort(null);
        return out;
    }

    @Test
    public void checkCreationWordReturnsAddedExistingOrLimit() {
        GameData g = game(2, 18);
        assertEquals(0, add(g, "Chat", 0, 0));
        assertEquals(1, add(g, "CHAT", 1, 0));  // existing, case ignored
        assertEquals(0, add(g, "Loup", 1, 0));
        assertEquals(0, add(g, "Ours", 0, 0));
        assertEquals(2, add(g, "Tigre", 0, 0)); // player 0 of team 0 has 2 of 2
        assertEquals(2, add(g, "loup", 0, 0));  // limit is checked before the duplicate

        // Rejected words take no slot: only Chat, Loup and Ours are kept, and their ids run 0, 1,
        // 2 in the order they were accepted.
        assertEquals(asList("Chat", "Loup", "Ours"), words(g.getWordsList()));
        for (int i = 0; i < 3; i++) assertEquals(i, g.getWordsList().get(i).getId());
        assertEquals(2, g.getTeam(0).getNbWordsEnteredforPlayer(0));
        assertEquals(1, g.getTeam(1).getNbWordsEnteredforPlayer(0));
        // Each accepted word also saves the team's counts at once, one ';'-ended entry for each of
        // five player slots, though the team has three players.
        assertEquals("2;0;0;0;0;", gamePrefs().getString("GAMENBWORDSENTERED0", null));
    }

    @Test
    public void removeWordDropsOnlyThatPlayersLastWord() {
        GameData g = game(3, 27);
        add(g, "a", 0, 0);
        add(g, "b", 0, 1);
        add(g, "c", 0, 0);
        add(g, "d", 1, 0);

        // Player 0 of team 0 entered a and then c, so c goes; b of player 1 and d of team 1 stay.
        g.removeWord(0, 0);
        assertEquals(asList("a", "b", "d"), words(g.getWordsList()));
        assertEquals(asList(1, 1, 0, 0, 0), g.getTeam(0).getNbWordsEntered());
        assertEquals("1;1;0;0;0;", gamePrefs().getString("GAMENBWORDSENTERED0", null));

        g.removeWord(2, 0); // no word: nothing removed, no count goes negative
        assertEquals(asList("a", "b", "d"), words(g.getWordsList()));
        assertEquals(0, g.getTeam(2).getNbWordsEnteredforPlayer(0));
    }

    @Test
    public void updateWordsListTrimsToTheNewWordsPerPlayer() {
        // Player 0 of team 0 enters a, b and c with d from player 1 in between; player 0 of team 1
        // enters e and f.
        GameData g = game(3, 27);
        add(g, "a", 0, 0);
        add(g, "b", 0, 0);
        add(g, "d", 0, 1);
        add(g, "c", 0, 0);
        add(g, "e", 1, 0);
        add(g, "f", 1, 0);
        sp.SaveGameData(g);

        GameData r = game(1, 9);
        r.UpdateWordsList();
        // At one word per player each player keeps only its first word: a (b and c dropped), d,
        // and e (f dropped), in their original order.
        assertEquals(asList("a", "d", "e"), words(r.getWordsList()));
        assertEquals(asList(1, 1, 0, 0, 0), r.getTeam(0).getNbWordsEntered());
        assertEquals(1, r.getTeam(1).getNbWordsEnteredforPlayer(0));
    }

    @Test
    public void updateWordsListDropsWordsOfRemovedTeamsAndPlayers() {
        GameData g = game(2, 18);
        add(g, "a", 0, 0);
        add(g, "b", 1, 0);
        add(g, "c", 1, 2);
        add(g, "d", 2, 0);
        add(g, "e", 2, 1);
        add(g, "f", 1, 2);
        add(g, "g", 1, 1);
        // Team 1 keeps players 0 and 1 and the game keeps teams 0 and 1, so c and f of team 1
        // player 2 and d and e of team 2 must go.
        g.getTeam(1).setNbPlayer(2);
        g.getGameParameters().setNbTeam(2);

        GameData r = saveAndReload(g);
        assertEquals(2, r.getTeamList().size());
        r.UpdateWordsList();
        assertEquals(asList("a", "b", "g"), words(r.getWordsList()));
        assertEquals(asList(1, 1, 0, 0, 0), r.getTeam(1).getNbWordsEntered());
    }

    @Test
    public void teamWordsAreOkOnlyAtExactlyPlayersTimesWordsPerPlayer() {
        GameData g = game(2, 18);
        String[] w = {"a", "b", "c", "d", "e", "f"};
        // i / 2 gives players 0, 0, 1, 1, 2, so player 2 still lacks one of its two words.
        for (int i = 0; i < 5; i++) add(g, w[i], 0, i / 2);
        assertFalse(g.isTeamWordsOK(0)); // 5 of 3 × 2
        add(g, w[5], 0, 2);
        assertTrue(g.isTeamWordsOK(0));
        g.getTeam(0).setNbPlayer(2);
        assertFalse(g.isTeamWordsOK(0)); // 6 entered, 4 needed
    }

    private static Team winner(GameData g, int... scores) {
        // Scores are set in team order; the result is compared by identity with the game's own
        // Team objects.
        for (int i = 0; i < scores.length; i++) g.getTeam(i).setScore(scores[i]);
        return g.getTeamWinner();
    }

    @Test
    public void teamWinnerIsTheHighestScoreAndNullOnATie() {
        GameData g = game(2, 18);
        assertSame(g.getTeam(1), winner(g, 3, 5, 2));
        assertSame(g.getTeam(0), winner(g, 5, 3, 3)); // a tie below the top does not matter
        assertNull(winner(g, 3, 5, 5));
        assertNull(winner(g, 5, 5, 3));
        assertSame(g.getTeam(2), winner(g, 3, 3, 5)); // a later higher score overrides the tie
    }

    @Test
    public void nextTeamAndNextPlayerWrapAround() {
        GameData g = game(2, 18);
        assertEquals(1, g.nextTeam(0));
        // With three teams the turn wraps from the last, 2, back to 0.
        assertEquals(0, g.nextTeam(2));

        // nextPlayer moves only the team whose turn it is, here team 1, and wraps on that team's
        // own player count: 2, 3, then 0 with four players.
        g.getGameParameters().setIdTeamPlaying(1);
        g.getTeam(1).setNbPlayer(4);
        g.getTeam(1).setIdPlayerPlaying(2);
        g.nextPlayer();
        assertEquals(3, g.getPlayerPlaying());
        g.nextPlayer();
        assertEquals(0, g.getPlayerPlaying());
        assertEquals(0, g.getTeam(0).getIdPlayerPlaying()); // other teams untouched
    }

    @Test
    public void savedGameIsRestoredOnlyWhenFlaggedAsSaved() {
        GameData g = game(2, 18);
        add(g, "a", 0, 0);
        add(g, "b", 1, 1);
        add(g, "c", 2, 0);
        g.getTeam(1).setScore(4);
        g.getTeam(1).setIdPlayerPlaying(2);
        g.getTeam(1).setTeamName("Lions");
        g.getGameParameters().setIdRound(2);
        g.getGameParameters().setIdTeamPlaying(1);
        // The active list is reordered to c, a so its restore can be told apart from the full
        // words list.
        g.setWordsListActive(asList(g.getWordsList().get(2), g.getWordsList().get(0)));
        g.idList = asList(0, 101);
        g.setTimeLeft(12);
        sp.SaveGameData(g);

        // Not flagged: the active list starts as all words.
        assertEquals(asList("a", "b", "c"), words(new GameData(ctx).getWordsListActive()));

        // With the saved flag set, the active order, the list ids and the time left come back as
        // saved.
        sp.setGameSaved(true);
        GameData r = new GameData(ctx);
        assertEquals(3, r.getTeamList().size());
        Team t = r.getTeamPlaying();
        assertEquals("Lions", t.getTeamName());
        assertEquals(4, t.getScore());
        assertEquals(2, r.getPlayerPlaying());
        assertEquals(1, t.getNbWordsEnteredforPlayer(1));
        assertEquals(2, r.getGameParameters().getIdRound());
        assertEquals(asList("a", "b", "c"), words(r.getWordsList()));
        WordtoGuess b = r.getWordsList().get(1);
        assertEquals(1, b.getTeamOwner());
        assertEquals(1, b.getPlayerOwner());
        assertEquals(asList("c", "a"), words(r.getWordsListActive()));
        assertEquals(asList(0, 101), r.idList);
        assertEquals(12, r.getTimeLeft());
    }

    @Test
    public void generateGameListDrawsDistinctWordsFromTheChosenPersonalLists() throws InterruptedException {
        globalPrefs().edit()
                .putString("MYLIST0", "Perso;3;un;deux;trois")
                .putString("MYLIST1", "Autre;1;zut")
                .putString("MYLIST2", "Jeux;4;trois;deux;un;quatre")
                .commit();
        GameData g = game(2, 4);
        g.generateGameList("0;2;", ctx); // 7 entries, 4 distinct words

        // Lists 0 and 2 hold exactly four distinct words, so all four are drawn once each despite
        // the repeats; list 1 is not chosen, so zut never appears.
        assertEquals(asList("deux", "quatre", "trois", "un"), sorted(g.getWordsList()));
        for (int i = 0; i < 4; i++) assertEquals(i, g.getWordsList().get(i).getId());
        assertEquals(words(g.getWordsList()), words(g.getWordsListActive()));
        assertEquals(asList(0, 2), g.idList);

        GameData short6 = game(2, 6); // the same 7 entries cannot give 6 distinct words
        // The draw runs on a daemon thread joined for at most ten seconds, so a draw that kept
        // seeking a sixth distinct word fails the assertion instead of hanging the run.
        Thread draw = new Thread(() -> short6.generateGameList("0;2;", ctx));
        draw.setDaemon(true);
        draw.start();
        draw.join(10_000);
        assertFalse("the draw never ends", draw.isAlive());
        // With fewer distinct words than asked for, the list ends with all four available.
        assertEquals(asList("deux", "quatre", "trois", "un"), sorted(short6.getWordsList()));
    }

    @Test
    public void generateGameListReadsBuiltInListsFromTheHolderElseFromResources() {
        new ListChapzyManager(ctx); // fills the DataHolder as the app's first screens do
        // Selection id 102 reads the holder's list 2, so the draw must come from these three
        // words.
        DataHolder.getInstance().getListe(2).setWords(new ArrayList<>(asList("alpha", "beta", "gamma")));
        GameData g = game(2, 3);
        g.generateGameList("102;", ctx);
        assertEquals(asList("alpha", "beta", "gamma"), sorted(g.getWordsList()));

        DataHolder.getInstance().cleanList();
        // With the holder emptied, id 100 is read from the WordsSet1 string resource instead; the
        // drawn words are not in a fixed order, so only their count, distinctness and source are
        // checked.
        g.generateGameList("100;", ctx);
        List<String> set1 = asList(ctx.getString(R.string.WordsSet1).split(";"));
        assertEquals(3, g.getWordsList().size());
        assertEquals(3, new HashSet<>(words(g.getWordsList())).size());
        assertTrue(set1.containsAll(words(g.getWordsList())));
    }

    @Test
    public void resetGameZeroesScoresTurnAndWordsButKeepsTeams() {
        GameData g = game(2, 18);
        add(g, "a", 0, 0);
        add(g, "b", 1, 2);
        g.CloneWordsList();
        g.setWordsListUsed(g.getWordsList());
        g.getTeam(1).setScore(6);
        g.getTeam(1).setIdPlayerPlaying(2);
        g.getTeam(1).setTeamName("Lions");
        g.getGameParameters().setIdRound(2);
        g.getGameParameters().setIdTeamPlaying(1);
        g.setTimeLeft(9);
        // A reference to the list itself, so resetGame is seen to empty it in place rather than
        // replace it.
        List<WordtoGuess> held = g.getWordsList();

        g.resetGame();
        assertTrue(held.isEmpty());
        assertTrue(g.getWordsListActive().isEmpty());
        assertTrue(g.getWordsListUsed().isEmpty());
        for (Team t : g.getTeamList()) {
            assertEquals(0, t.getScore());
            assertEquals(0, t.getIdPlayerPlaying());
            assertEquals(0, t.getTotalWordsEntered());
        }
        assertEquals(0, g.getGameParameters().getIdRound());
        assertEquals(0, g.getGameParameters().getIdTeamPlaying());
        assertEquals(0, g.getTimeLeft());
        assertEquals(3, g.getTeamList().size());
        assertEquals("Lions", g.getTeam(1).getTeamName());
    }
}
