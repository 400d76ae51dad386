/*
 * Robolectric tests of a whole game: Creation_Activity, Play_Activity with its start, score and
 * finish fragments, and the menu's resume dialog. Most tests write a game into GAMEPREFS with
 * PlayTestSupport.Game, then open Play_Activity without extras. They press buttons and advance the
 * main looper's clock with passTime, so the chrono and the buttons' delays run. The checks read
 * shown texts, the fragment in PlayFragmentContainer, toasts, dialogs, started intents, and the
 * GAMEPREFS keys written on pause.
 */
package project.chapzygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.chapzygame.GameTestSupport.gamePrefs;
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

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import project.chapzygame.PlayTestSupport.Game;
import project.chapzygame.R;
import project.chapzygame.fragment.Play_Finish_Fragment;
import project.chapzygame.fragment.Play_Score_Fragment;
import project.chapzygame.fragment.Play_Start_Fragment;
import project.chapzygame.utils.GameParameters;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.Team;

/** The game as a player goes through it: word creation, a turn, the score, the finish, saving, quitting. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Default names are the resource text followed by the number, matching what Game writes for
     * teams and players.
     */
    private final String team1 = str(R.string.TeamNameText) + 1, team2 = str(R.string.TeamNameText) + 2;
    private final String player1 = str(R.string.TeamHintPlayer) + 1;

    @Test
    public void creationAddsRefusesAndRemovesWordsThenStartsPlayWithThem() {
        // As team setup and config leave it: 2 teams of 1 player, 2 words each.
        SharedPreferencesManager prefs = new SharedPreferencesManager("GAMEPREFS", app);
        // Two teams with 4 words in all and "1;1;" players, then each saved team is set to one
        // player. Each player therefore enters 2 words.
        prefs.CreateGame(app);
        prefs.SaveGameParametersTeam(new GameParameters(2, 2));
        prefs.SaveGameParametersConfig(new GameParameters(30, 4, 2, 3, 4, 1, 2, "1;1;", 0, 0));
        for (int i = 0; i < 2; i++) {
            Team team = prefs.getSavedTeam(i);
            team.setNbPlayer(1);
            prefs.SaveTeam(team);
        }
        ActivityController<Creation_Activity> controller =
                Robolectric.buildActivity(Creation_Activity.class, new Intent(app, Creation_Activity.class)).setup();
        Creation_Activity creation = controller.get();

        // enterWord types the word and presses Remove, which adds the word because the field holds
        // text.
        enterWord(creation, "Apple");
        EditText field = creation.findViewById(R.id.FragmentCreationPlayer1ET);
        assertEquals("", field.getText().toString());
        // The hint counts the words this player still has to enter: 1 of 2 after Apple.
        assertEquals("1" + str(R.string.CreationHint), field.getHint().toString());
        // "apple" differs from Apple only in case and is refused as already present, with the
        // player's name before the message.
        enterWord(creation, "apple");
        assertEquals(player1 + str(R.string.CreationExistingWord), ShadowToast.getTextOfLatestToast());
        enterWord(creation, "Pear");
        enterWord(creation, "Plum");
        // Pear filled the player's 2 words, so Plum is refused with the maximum toast and the hint
        // drops to 0.
        assertEquals(str(R.string.CreationMaximumWord), ShadowToast.getTextOfLatestToast());
        assertEquals("0" + str(R.string.CreationHint), field.getHint().toString());
        click(creation, R.id.CreationPlayer1Remove); // empty field: the button removes the last word
        assertEquals("1" + str(R.string.CreationHint), field.getHint().toString());
        enterWord(creation, "Kiwi");

        click(creation, R.id.buttonPlay);
        // Pressing Play with only team 1's words moves the screen to team 2 and warns that the
        // list is not full, without finishing.
        assertEquals(str(R.string.CreationWordsListNotFull), ShadowToast.getTextOfLatestToast());
        assertEquals(team2, text(creation, R.id.teamNameCreation));
        assertFalse(creation.isFinishing());

        enterWord(creation, "Melon");
        EditText typed = creation.findViewById(R.id.FragmentCreationPlayer1ET);
        typed.getText().append("Star Wars: Episode I"); // pasted; ':' separates saved fields
        click(creation, R.id.CreationPlayer1Remove);
        click(creation, R.id.buttonPlay);
        assertTrue(creation.isFinishing());
        assertEquals(Play_Activity.class.getName(),
                shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        // Pear was removed, so team 1 has Apple and Kiwi. Each entry starts with a running id and
        // the word, and the third field is 0 for team 1's words and 1 for team 2's. The colon was
        // stripped from the pasted title.
        assertEquals("0:Apple:0:0;1:Kiwi:0:0;2:Melon:1:0;3:Star Wars Episode I:1:0;", gamePrefs().getString("GAMEWORDS", ""));
        // A Play_Activity opened afterwards starts on the start fragment.
        assertTrue(screen(openPlay().get()) instanceof Play_Start_Fragment);
    }

    @Test
    public void aTurnCountsDownAndButtonsSpendWordsJokersAndTimeUntilTimeIsUp() {
        new Game("A", "B", "C").jokers(2).write();
        Play_Activity play = openPlay().get();
        assertEquals(team1, text(play, R.id.myTeamText));
        assertEquals(player1 + str(R.string.gamePlayerText), text(play, R.id.myPlayerText));

        click(play, R.id.buttonPlay);
        assertEquals(30, seconds(play));
        assertEquals("3" + str(R.string.chrono_subtitle), wordsLeft(play));
        View refuse = play.findViewById(R.id.buttonRefuseInGame), joker = play.findViewById(R.id.buttonJokerInGame);
        // While jokers remain, the refuse button is hidden, and the joker image shows 2 left.
        assertEquals(View.GONE, refuse.getVisibility());
        assertEquals(R.drawable.img_button_joker2, imageOf(play, R.id.buttonJokerInGame));
        passTime(1000);
        assertEquals(29, seconds(play));

        click(play, R.id.buttonValidateInGame);
        assertEquals("2" + str(R.string.chrono_subtitle), wordsLeft(play));
        // Validating leaves 2 words and makes the button unclickable until 500 ms have passed.
        assertFalse(play.findViewById(R.id.buttonValidateInGame).isClickable());
        passTime(500);
        assertTrue(play.findViewById(R.id.buttonValidateInGame).isClickable());

        tap(joker);
        tap(joker); // a quick second tap is ignored, as on the other two buttons
        assertEquals(R.drawable.img_button_joker1, imageOf(play, R.id.buttonJokerInGame)); // a joker spent costs no time
        assertEquals(View.VISIBLE, joker.getVisibility());
        assertEquals(28, seconds(play));
        passTime(500);
        // The last joker hides the joker button and shows refuse, and the word count stays at 2
        // because a joker finds nothing.
        click(play, R.id.buttonJokerInGame);
        assertEquals(View.VISIBLE, refuse.getVisibility());
        assertEquals(View.GONE, joker.getVisibility());
        assertEquals("2" + str(R.string.chrono_subtitle), wordsLeft(play));
        passTime(500);

        int before = seconds(play);
        click(play, R.id.buttonRefuseInGame); // no joker left: 3 s off
        assertEquals(before - 3, seconds(play));

        // 30 more seconds end the turn with words left. The score screen credits team 1 with the 1
        // word found.
        passTime(30_000);
        assertTrue(screen(play) instanceof Play_Score_Fragment);
        assertEquals(str(R.string.gameScore1) + team1 + str(R.string.gameScore2) + 1 + str(R.string.gameScore3),
                text(play, R.id.scoreText));
    }

    @Test
    public void scoreCorrectionTurnsAFoundWordRefusedAndTheNextTeamPlays() {
        new Game("A", "B").write();
        Play_Activity play = openPlay().get();
        playAndFind(play, 2);
        assertTrue(screen(play) instanceof Play_Score_Fragment);
        assertEquals(str(R.string.gameScore1) + team1 + str(R.string.gameScore2) + 2 + str(R.string.gameScore3),
                text(play, R.id.scoreText));
        assertEquals("2", text(play, R.id.scoreTeam1));
        assertEquals("0", text(play, R.id.scoreTeam2));

        passTime(1000); // the buttons listen after 1 s
        click(play, R.id.buttonModify);
        Dialog correction = ShadowDialog.getLatestDialog();
        ViewGroup rows = correction.findViewById(R.id.wordContainer);
        assertEquals(2, rows.getChildCount());
        // Clicking the first row turns that found word into a refused one. Closing the dialog
        // lowers team 1 to 1 and toasts time_left_cleared.
        rows.getChildAt(0).performClick();
        correction.findViewById(R.id.buttonPlay).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(correction.isShowing());
        assertEquals(str(R.string.time_left_cleared), ShadowToast.getTextOfLatestToast());
        assertEquals(str(R.string.gameScore1) + team1 + str(R.string.gameScore2) + 1 + str(R.string.gameScore3),
                text(play, R.id.scoreText));
        assertEquals("1", text(play, R.id.scoreTeam1));
        // The next turn goes to team 2's first player.
        assertEquals(team2 + " - " + player1, text(play, R.id.nextTurnTextView));

        click(play, R.id.buttonPlay);
        assertTrue(screen(play) instanceof Play_Start_Fragment);
        assertEquals(team2, text(play, R.id.myTeamText));
    }

    @Test
    public void afterTheLastRoundTheWinnerAndScoresShowAndReturnClosesTheGame() {
        // Team 2 starts at 1 and finds 2 words, reaching 3, so team 1 wins 5 to 3.
        ActivityController<Play_Activity> controller = finishLastRound(5, 1);
        Play_Activity play = controller.get();
        // The finish fragment's player is read through reflection so its state can be checked
        // after pause.
        MediaPlayer victory = ReflectionHelpers.getField(screen(play), "mPlayer");
        passTime(1500); // the victory sound has ended
        // After pause the victory player is in the END state. Resume brings the screen back so its
        // texts can still be read.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(victory).getState());
        controller.resume();
        assertEquals(team1, text(play, R.id.teamName));
        assertEquals("5", text(play, R.id.scoreTeam1));
        assertEquals("3", text(play, R.id.scoreTeam2));

        click(play, R.id.button_finish_return);
        assertTrue(play.isFinishing());
        controller.pause();
        // Returning from the finish screen leaves GAMESAVED false after pause.
        assertFalse(gamePrefs().getBoolean("GAMESAVED", true));
    }

    @Test
    public void aTieShowsEqualityAndReplayOpensTheGameModes() {
        // Team 1 at 3 and team 2 at 1 plus 2 words gives a 3–3 tie.
        Play_Activity play = finishLastRound(3, 1).get();
        assertEquals(str(R.string.finish_egality), text(play, R.id.teamName));
        assertEquals("3", text(play, R.id.scoreTeam1));
        assertEquals("3", text(play, R.id.scoreTeam2));

        click(play, R.id.button_finish_replay);
        assertEquals(GameModeActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aGameLeftMidWayIsSavedAndTheMenuResumesIt() {
        new Game("A", "B", "C").write();
        ActivityController<Play_Activity> controller = openPlay();
        Play_Activity play = controller.get();
        // Team 1 finds 1 of 3 words. Then 31 s end the turn and enable the score buttons, and Play
        // moves to team 2.
        playAndFind(play, 1);
        passTime(31_000); // time is up, then the score's buttons listen
        click(play, R.id.buttonPlay);
        assertEquals(team2, text(play, R.id.myTeamText));
        controller.pause().stop();

        // The saved state has team index 1 to play, team 1 at 1 point, IDPLAYER0 at 1, and 2 words
        // still active.
        assertTrue(gamePrefs().getBoolean("GAMESAVED", false));
        assertEquals(1, gamePrefs().getInt("IDTEAM", -1));
        assertEquals(1, gamePrefs().getInt("GAMESCORE0", -1));
        assertEquals(1, gamePrefs().getInt("IDPLAYER0", -1));
        assertEquals(2, gamePrefs().getString("GAMEWORDSACTIVE", "").split(";").length);

        Activity menu = Robolectric.buildActivity(Menu_Activity.class).setup().get();
        Intent resume = answerResumeDialog(menu, R.id.yesButton);
        assertEquals(Play_Activity.class.getName(), resume.getComponent().getClassName());
        Play_Activity resumed = Robolectric.buildActivity(Play_Activity.class, resume).setup().get();
        assertEquals(team2, text(resumed, R.id.myTeamText));
        assertEquals(player1 + str(R.string.gamePlayerText), text(resumed, R.id.myPlayerText));
        click(resumed, R.id.buttonPlay);
        assertEquals("2" + str(R.string.chrono_subtitle), wordsLeft(resumed));
    }

    @Test
    public void refusingToResumeClearsTheSaveAndStartsANewGame() {
        new Game("A", "B").playing(1).scores(4, 2).write();
        // GAMESAVED is set explicitly so that the menu's Play asks whether to resume.
        new SharedPreferencesManager("GAMEPREFS", app).setGameSaved(true);

        Activity menu = Robolectric.buildActivity(Menu_Activity.class).setup().get();
        Intent next = answerResumeDialog(menu, R.id.noButton);
        assertEquals(Team_Activity.class.getName(), next.getComponent().getClassName());
        assertFalse(gamePrefs().getBoolean("GAMESAVED", false));
        // No clears the save and resets the setup to 3 teams with default names, a score of 0 and
        // no words.
        assertEquals(3, gamePrefs().getInt("GAMENBTEAM", 0));
        assertEquals(str(R.string.TeamNameText) + 3, gamePrefs().getString("GAMETEAMNAME2", ""));
        assertEquals(0, gamePrefs().getInt("GAMESCORE0", -1));
        assertFalse(gamePrefs().contains("GAMEWORDS"));
    }

    @Test
    public void backOnTheStartScreenAsksToQuit() {
        new Game("A").write();
        Play_Activity play = openPlay().get();

        play.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.DialogQuitAlert), ((TextView) ask.findViewById(R.id.texte_classicalert)).getText().toString());
        ask.findViewById(R.id.noButton).performClick();
        assertFalse(ask.isShowing());
        assertFalse(play.isFinishing());

        play.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertTrue(play.isFinishing());
    }

    /** The last of 2 rounds, team 2 playing and finding both words, then the score's Play. */
    private ActivityController<Play_Activity> finishLastRound(int score1, int score2) {
        // Round index 1 of 2 is the last round, and team 2 plays it.
        new Game("A", "B").round(1, 2).playing(1).scores(score1, score2).write();
        ActivityController<Play_Activity> controller = openPlay();
        Play_Activity play = controller.get();
        playAndFind(play, 2);
        // Waiting 1 s lets the score screen's buttons respond.
        passTime(1000);
        click(play, R.id.buttonPlay);
        assertTrue(screen(play) instanceof Play_Finish_Fragment);
        return controller;
    }

    private Intent answerResumeDialog(Activity menu, int answer) {
        click(menu, R.id.buttonPlay);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.DialogGetGameSaved), ((TextView) ask.findViewById(R.id.texte_classicalert)).getText().toString());
        ask.findViewById(answer).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** A finger's tap, which a button that is not clickable ignores. */
    private static void tap(View button) {
        // Touch events are used instead of performClick, because performClick runs the listener
        // even when the button is not clickable.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void enterWord(Activity creation, String word) {
        ((EditText) creation.findViewById(R.id.FragmentCreationPlayer1ET)).setText(word);
        // With text in the field the Remove button adds the word, and with the field empty it
        // removes the last word.
        click(creation, R.id.CreationPlayer1Remove);
    }
}
