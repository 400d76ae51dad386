package project.chapzygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import project.chapzygame.activity.Play_Activity;
import project.chapzygame.utils.GameData;
import project.chapzygame.utils.GameParameters;
import project.chapzygame.utils.SharedPreferencesManager;
import project.chapzygame.utils.WordtoGuess;

/** A game written to GAMEPREFS the way the app writes one, and a player's hands on the game screens. */
public final class PlayTestSupport {

    private PlayTestSupport() {}

    /**
     * 2 teams of 3 players (the default names), 30 s turns, 3 rounds, unlimited jokers (4); round 0,
     * the first team to play, no score, every word still to find.
     */
    public static final class Game {
        private final String[] words;
        private int jokers = 4, rounds = 3, round = 0, team = 0, score0 = 0, score1 = 0;

        public Game(String... words) { this.words = words; }

        public Game jokers(int n) { jokers = n; return this; }
        /** Round index (from 0) out of a number of rounds. */
        public Game round(int index, int of) { round = index; rounds = of; return this; }
        public Game playing(int teamIndex) { team = teamIndex; return this; }
        public Game scores(int team1, int team2) { score0 = team1; score1 = team2; return this; }

        /** As team setup, config and word creation leave it: teams, parameters, then GameData. */
        public void write() {
            Context app = RuntimeEnvironment.getApplication();
            SharedPreferencesManager prefs = new SharedPreferencesManager("GAMEPREFS", app);
            prefs.CreateGame(app);
            prefs.SaveGameParameters(new GameParameters(30, words.length, 1, rounds, jokers, 1, 2, "3;3;", round, team));
            GameData game = new GameData(app);
            List<WordtoGuess> list = new ArrayList<>();
            for (int i = 0; i < words.length; i++) {
                list.add(new WordtoGuess(i, words[i], i % 2, 0));
            }
            game.setWordsList(list);
            game.getTeam(0).setScore(score0);
            game.getTeam(1).setScore(score1);
            prefs.SaveGameData(game);
        }
    }

    /** Play_Activity as word creation and the menu's resume start it: no extras. */
    public static ActivityController<Play_Activity> openPlay() {
        GameTestSupport.allowSounds();
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Play_Activity.class, new Intent(app, Play_Activity.class)).setup();
    }

    public static Fragment screen(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.PlayFragmentContainer);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void passTime(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Start screen's Play, then `found` words validated, the buttons' 500 ms apart. */
    public static void playAndFind(Activity activity, int found) {
        click(activity, R.id.buttonPlay);
        for (int i = 0; i < found; i++) {
            click(activity, R.id.buttonValidateInGame);
            passTime(500);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Seconds shown in the chrono. */
    public static int seconds(Activity activity) {
        return Integer.parseInt((String) ReflectionHelpers.getField(activity.findViewById(R.id.chrono), "title"));
    }

    /** Words left shown under the seconds. */
    public static String wordsLeft(Activity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.chrono), "subTitle");
    }

    public static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
