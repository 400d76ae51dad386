/*
 * Plays turns in Play_Activity and checks two turn rules: finishing every word with time left, and
 * refusing a word when jokers are unlimited. Each test writes the game setup with
 * PlayTestSupport.Game before opening the activity. It then drives the turn with click and
 * passTime and reads the screen through the support helpers.
 */
package project.chapzygame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.chapzygame.PlayTestSupport.click;
import static project.chapzygame.PlayTestSupport.imageOf;
import static project.chapzygame.PlayTestSupport.openPlay;
import static project.chapzygame.PlayTestSupport.passTime;
import static project.chapzygame.PlayTestSupport.playAndFind;
import static project.chapzygame.PlayTestSupport.screen;
import static project.chapzygame.PlayTestSupport.seconds;
import static project.chapzygame.PlayTestSupport.str;
import static project.chapzygame.PlayTestSupport.text;
import static project.chapzygame.PlayTestSupport.wordsLeft;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.chapzygame.PlayTestSupport.Game;
import project.chapzygame.R;
import project.chapzygame.activity.Play_Activity;

/** The rules the turns rest on, where the player's paths in PlayJobsTest do not go. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    /**
     * Default team and player names: the name resource followed by the number 1.
     */
    private final String team1 = str(R.string.TeamNameText) + 1, player1 = str(R.string.TeamHintPlayer) + 1;

    @Test
    public void allWordsFoundWithTimeLeftTheSameTeamPlaysTheNextRoundWithEveryWord() {
        new Game("A", "B").write();
        Play_Activity play = openPlay().get();
        // Finding both words ends the round early and shows the score screen.
        playAndFind(play, 2);
        assertTrue(screen(play) instanceof Play_Score_Fragment);
        assertEquals(team1 + " - " + player1, text(play, R.id.nextTurnTextView));
        // The time left is read by stripping its label from the text; finding the words took some
        // time, so it is below the 30-second turn.
        int timeLeft = Integer.parseInt(text(play, R.id.nextTurnLeft).replace(str(R.string.nextTurnTimeLeft), ""));
        assertTrue(timeLeft >= 5 && timeLeft < 30);

        // A correction that changes nothing keeps the time left.
        passTime(1000);
        // The second passed above must not lower the time carried over, and confirming the
        // correction dialog without changes must show no toast or change who plays next.
        click(play, R.id.buttonModify);
        Dialog correction = ShadowDialog.getLatestDialog();
        correction.findViewById(R.id.buttonPlay).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(team1 + " - " + player1, text(play, R.id.nextTurnTextView));

        click(play, R.id.buttonPlay);
        assertEquals(team1, text(play, R.id.myTeamText));
        assertEquals(player1 + str(R.string.gamePlayerText), text(play, R.id.myPlayerText));
        // The same team and player carry on into round two, shown by the round-two logo.
        assertEquals(R.drawable.img_logo_round2, imageOf(play, R.id.myRoundLogo));
        click(play, R.id.buttonPlay);
        // The new round starts from the carried-over time, with both words back in play.
        assertEquals(timeLeft, seconds(play));
        assertEquals("2" + str(R.string.chrono_subtitle), wordsLeft(play));
    }

    @Test
    public void withUnlimitedJokersARefusalCostsNeitherJokerNorTime() {
        new Game("A", "B").jokers(4).write();
        Play_Activity play = openPlay().get();
        // Starts the turn; with jokers(4) only the refuse button shows.
        click(play, R.id.buttonPlay);
        View refuse = play.findViewById(R.id.buttonRefuseInGame), joker = play.findViewById(R.id.buttonJokerInGame);
        assertEquals(View.VISIBLE, refuse.getVisibility());
        assertEquals(View.GONE, joker.getVisibility());
        passTime(1000);

        click(play, R.id.buttonRefuseInGame);
        // 29 is the one second that passed, so the refusal took no time.
        assertEquals(29, seconds(play));
        assertEquals(View.VISIBLE, refuse.getVisibility());
        assertEquals(View.GONE, joker.getVisibility());
        // The refused word stays in play: two words are still left.
        assertEquals("2" + str(R.string.chrono_subtitle), wordsLeft(play));
    }
}
