/*
 * Writes through one SharedPreferencesManager and reads through another over the same file,
 * covering a full saved game, the personal word-list slots with their shifting on delete and their
 * generated names, and the global config with its defaults. Two managers wrap two files, the
 * per-game GAMEPREFS and the app-wide GLOBALGAMEPREFS, and both files are wiped before each test.
 */
package project.chapzygame.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.chapzygame.GameTestSupport.gamePrefs;
import static project.chapzygame.GameTestSupport.globalPrefs;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved game read back, personal list slots, and the global config. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private SharedPreferencesManager game;
    private SharedPreferencesManager global;

    @Before
    public void clearPrefs() {
        gamePrefs().edit().clear().commit();
        globalPrefs().edit().clear().commit();
        game = new SharedPreferencesManager("GAMEPREFS", ctx);
        global = new SharedPreferencesManager("GLOBALGAMEPREFS", ctx);
    }

    @Test
    public void savedGameReadsBack() {
        game.CreateGame(ctx);
        GameParameters fresh = game.getSavedParameters();
        assertFalse(fresh.getConfigInitialized()); // time never saved
        assertEquals(3, fresh.getNbTeam());

        // Time 45, 12 words in all, 2 per player, 4 turns, 3 jokers, mode 2, and 3 teams with 2, 3
        // and 4 players; the read-back below checks each of these in that order.
        game.SaveGameParametersConfig(new GameParameters(45, 12, 2, 4, 3, 2, 3, "2;3;4;", 0, 0));
        GameData g = new GameData(ctx);
        // Chat belongs to team 0 player 1 and Loup to team 2 player 0, which the count lists below
        // mirror.
        g.checkCreationWord(new WordtoGuess("Chat", 0, 1));
        g.checkCreationWord(new WordtoGuess("Loup", 2, 0));
        // Only Loup stays active; the round, the team playing, a score, the list ids and the time
        // left are set so each field's save is checked.
        g.setWordsListActive(asList(g.getWordsList().get(1)));
        g.getGameParameters().setIdRound(1);
        g.getGameParameters().setIdTeamPlaying(2);
        g.getTeam(2).setScore(7);
        g.idList = asList(3, 105);
        g.setTimeLeft(9);
        game.SaveGameData(g);

        // A new manager, so every value comes from the file rather than from the manager that
        // wrote it.
        SharedPreferencesManager read = new SharedPreferencesManager("GAMEPREFS", ctx);
        GameParameters p = read.getSavedParameters();
        assertTrue(p.getConfigInitialized());
        assertEquals(45, p.getTime());
        assertEquals(12, p.getNbWordsTotal());
        assertEquals(2, p.getNbWordsPerPlayer());
        assertEquals(4, p.getNbTurns());
        assertEquals(3, p.getNbJoker());
        assertEquals(2, p.getMode());
        assertEquals(3, p.getNbTeam());
        assertEquals("2;3;4;", p.getNbPlayerString());
        assertEquals(1, p.getIdRound());
        assertEquals(2, p.getIdTeamPlaying());

        Team t = read.getSavedTeam(2);
        assertEquals(7, t.getScore());
        assertEquals(asList(1, 0, 0, 0, 0), t.getNbWordsEntered());
        assertEquals(asList(0, 1, 0, 0, 0), read.getSavedTeam(0).getNbWordsEntered());

        // Each word is saved as id:word:team:player followed by ';'.
        assertEquals("0:Chat:0:1;1:Loup:2:0;", read.getWordsList());
        // The active list numbers its entries by position, so Loup, which has id 1 in the words
        // list, is saved here with id 0.
        assertEquals("0:Loup:2:0;", read.getActiveList());
        assertEquals(asList(3, 105), read.getSelectedList());
        assertEquals(9, read.getGameTimeLeft());
    }

    @Test
    public void deletingAPersonalListShiftsTheLaterSlotsDown() {
        global.setListPerso(0, "A;1;a");
        global.setListPerso(1, "B;1;b");
        global.setListPerso(2, "C;1;c");
        global.setNbListPerso(3);

        // Deleting slot 1 moves C down from slot 2, removes the key MYLIST2 and lowers the count
        // from 3 to 2.
        global.deleteListPerso(1);
        assertEquals("A;1;a", global.getListPerso(0));
        assertEquals("C;1;c", global.getListPerso(1));
        assertFalse(globalPrefs().contains("MYLIST2"));
        assertEquals(2, global.getNbListPerso());

        global.deleteListPerso(1); // the last slot: nothing to shift
        assertEquals("A;1;a", global.getListPerso(0));
        assertFalse(globalPrefs().contains("MYLIST1"));
        assertEquals(1, global.getNbListPerso());
    }

    @Test
    public void missingCollectionSlotGetsAGeneratedNameAndAdvancesTheCounter() {
        // An empty slot reads as "Liste n;0", where n is one past LASTIDLIST (taken as 0 when
        // absent), and the counter is then saved as n.
        assertEquals("Liste 1;0", global.getListPersoFromCollection(0));
        assertEquals(1, globalPrefs().getInt("LASTIDLIST", -1));

        global.setListPerso(1, "Mots;1;chat");
        assertEquals("Mots;1;chat", global.getListPersoFromCollection(1));
        assertEquals(1, globalPrefs().getInt("LASTIDLIST", -1)); // existing slot: counter kept

        // From counter 4 the next generated name is Liste 5, and the counter becomes 5.
        global.setLastId(4);
        assertEquals("Liste 5;0", global.getListPersoFromCollection(2));
        assertEquals(5, globalPrefs().getInt("LASTIDLIST", -1));
    }

    @Test
    public void globalParametersHaveTheirDefaultsUntilSaved() {
        // Nothing is saved in the global file yet, so each value is its built-in default.
        GameParameters d = global.getSavedGlobalParameters();
        assertEquals(30, d.getTime());
        assertEquals(10, d.getNbWordsTotal());
        assertEquals(2, d.getNbWordsPerPlayer());
        assertEquals(1, d.getMode());
        assertEquals(3, d.getNbTurns());
        assertEquals(4, d.getNbJoker());

        // The same save call used for a game config writes these values to the global file, where
        // getSavedGlobalParameters finds them.
        global.SaveGameParametersConfig(new GameParameters(50, 24, 6, 1, 7, 2, 3, "3;3;3;", 0, 0));
        GameParameters s = global.getSavedGlobalParameters();
        assertEquals(50, s.getTime());
        assertEquals(24, s.getNbWordsTotal());
        assertEquals(6, s.getNbWordsPerPlayer());
        assertEquals(2, s.getMode());
        assertEquals(1, s.getNbTurns());
        assertEquals(7, s.getNbJoker());
    }
}
