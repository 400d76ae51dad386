/*
 * Checks the ';'-joined strings in both directions: GameParameters rebuilds its player-count
 * string after an edit and totals only the teams in play, and a Team saved through
 * SharedPreferencesManager reads back with the same names and word counts, with defaults filling
 * in for a team never fully saved.
 */
package project.chapzygame.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static project.chapzygame.GameTestSupport.gamePrefs;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ";"-joined strings of GameParameters and Team parse back to what was saved. */
@RunWith(RobolectricTestRunner.class)
public class SavedStringsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private SharedPreferencesManager sp;

    @Before
    public void clearPrefs() {
        // Wiped so no team saved by another test is read back here.
        gamePrefs().edit().clear().commit();
        sp = new SharedPreferencesManager("GAMEPREFS", ctx);
    }

    @Test
    public void playerCountStringParsesBackAndTotalsTheTeamsInPlay() {
        // The seventh argument sets two teams, so the total is 2 + 4 = 6 and the third count 3 is
        // ignored; the count string lacks a trailing ';' yet still parses.
        GameParameters p = new GameParameters(60, 10, 2, 3, 0, 1, 2, "2;4;3", 0, 0);
        assertEquals(6, p.getTotalPlayer()); // only the first nbTeam counts
        p.setNbPlayerforTeam(1, 5);
        assertEquals("2;5;3;", p.getNbPlayerString());

        // Fed back with three teams, all counts add up: 2 + 5 + 3 = 10.
        GameParameters back = new GameParameters(60, 10, 2, 3, 0, 1, 3, p.getNbPlayerString(), 0, 0);
        assertEquals("2;5;3;", back.getNbPlayerString());
        assertEquals(10, back.getTotalPlayer());
    }

    @Test
    public void teamNamesAndWordCountsSurviveSaveTeam() {
        sp.SaveTeam(new Team(ctx, 1)); // counts never initialized: not written
        assertNull(gamePrefs().getString("GAMENBWORDSENTERED1", null));

        Team t = sp.getSavedTeam(1);
        assertTrue(t.getNbWordsInitialized());
        assertEquals(asList(0, 0, 0, 0, 0), t.getNbWordsEntered());
        // Default team names number from one: team 1 is named Équipe 2.
        assertEquals("Équipe 2", t.getTeamName());
        assertEquals(asList("Joueur 1", "Joueur 2", "Joueur 3", "Joueur 4", "Joueur 5"), t.getPlayerName());

        t.setPlayerName(0, "Ana");
        t.setPlayerName(2, "Léo");
        // One word for player 0 and two for player 2 give 1;0;2;0;0; and a total of 3.
        t.AddWordforPlayer(0);
        t.AddWordforPlayer(2);
        t.AddWordforPlayer(2);
        sp.SaveTeam(t);
        assertEquals("Ana;Joueur 2;Léo;Joueur 4;Joueur 5;", gamePrefs().getString("GAMEPLAYERNAME1", null));
        assertEquals("1;0;2;0;0;", gamePrefs().getString("GAMENBWORDSENTERED1", null));

        Team back = sp.getSavedTeam(1);
        assertEquals(t.getPlayerName(), back.getPlayerName());
        assertEquals(asList(1, 0, 2, 0, 0), back.getNbWordsEntered());
        assertEquals(3, back.getTotalWordsEntered());
    }
}
