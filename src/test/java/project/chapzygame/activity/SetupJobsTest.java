/*
 * Drives the pre-game screens under Robolectric and checks both what each screen shows and what it
 * leaves in the game and global SharedPreferences. Each test builds one activity and acts on its
 * views through the click and focus helpers. It then reads either the intent the screen started or
 * the preferences it wrote, often after pause() so the screen has saved its state. The menu and
 * team tests follow the real intent chain from the menu into Team_Activity. The game-mode and
 * config tests seed the team setup directly with savedTeams, since those screens derive word
 * counts from the number of players.
 */
package project.chapzygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.chapzygame.GameTestSupport.gamePrefs;
import static project.chapzygame.GameTestSupport.globalPrefs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import project.chapzygame.GameTestSupport;
import project.chapzygame.R;

/** The setup screens a player goes through before a game: menu, rules, teams, players, game mode, config. */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

    @Before
    public void sounds() {
        GameTestSupport.allowSounds();
    }

    // ---------- helpers ----------

    private static Intent intentFor(Class<? extends Activity> screen) {
        // Explicit intent with no extras, used when a test opens a screen directly instead of
        // going through the menu.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so work a click or focus change
        // posts, such as starting an activity or changing visibility, has happened before the test
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks Play (or Rules) in the menu and returns the intent the menu started. */
    private static Intent fromMenu(int buttonId) {
        // setup() takes the menu through create, start and resume, so its buttons are laid out and
        // wired before the click.
        Activity menu = Robolectric.buildActivity(Menu_Activity.class, intentFor(Menu_Activity.class)).setup().get();
        menu.findViewById(buttonId).performClick();
        idle();
        // Robolectric records started activities instead of launching them; this takes the first
        // recorded intent, or null if the click started none.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static ActivityController<Team_Activity> teamScreenFromMenu() {
        // Team_Activity is built from the intent the menu actually started, so it sees whatever
        // the Play click wrote to the game preferences, which for a fresh game is three teams.
        ActivityController<Team_Activity> team = Robolectric.buildActivity(Team_Activity.class, fromMenu(R.id.buttonPlay)).setup();
        idle();
        return team;
    }

    /** A team setup as Team_Activity leaves it, e.g. "2;1;" = two teams of 2 and 1 players. */
    private static void savedTeams(String playersPerTeam) {
        // String.split drops trailing empty strings, so "2;1;" gives two parts and GAMENBTEAM
        // becomes 2, while the string keeps the per-team counts the later screens add up to 3
        // players; commit() is synchronous, so the next activity built reads these values.
        gamePrefs().edit().putInt("GAMENBTEAM", playersPerTeam.split(";").length)
                .putString("GAMENBPLAYERSTRING", playersPerTeam).commit();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The team tabs and the config mode texts react to gaining focus, which is how these tests
     * select them.
     */
    private static void focus(Activity a, int id) {
        a.findViewById(id).requestFocus();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void assertStarted(Class<?> expected, Intent started) {
        // Compares the class name of the intent's component, so it holds only for explicit
        // intents.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    // ---------- menu & rules ----------

    @Test
    public void rulesButtonOpensTheRulesText() {
        Intent started = fromMenu(R.id.buttonRules);
        assertStarted(Rules_Activity.class, started);

        Activity rules = Robolectric.buildActivity(Rules_Activity.class, started).setup().get();
        TextView body = rules.findViewById(R.id.rulesText);
        // isShown is true only if the view and every ancestor are visible, not just the view
        // itself.
        assertTrue(body.isShown());
        assertEquals(rules.getString(R.string.RulesText), body.getText().toString());
    }

    // A saved config (set when Team_Activity opened) is reused: Play must not wipe the teams.
    @Test
    public void menuPlayWithSavedConfigKeepsTheTeams() {
        // Four teams are saved, but names only for team 0; the test checks that Play leaves both
        // values as they are.
        gamePrefs().edit().putBoolean("CONFIGSAVED", true).putInt("GAMENBTEAM", 4)
                .putString("GAMEPLAYERNAME0", "Ann;Bob;Cy;Di;Ed;").commit();

        Intent started = fromMenu(R.id.buttonPlay);
        assertStarted(Team_Activity.class, started);
        assertEquals(4, gamePrefs().getInt("GAMENBTEAM", 0));
        assertEquals("Ann;Bob;Cy;Di;Ed;", gamePrefs().getString("GAMEPLAYERNAME0", null));

        Activity team = Robolectric.buildActivity(Team_Activity.class, started).setup().get();
        idle();
        assertEquals(View.VISIBLE, visibility(team, R.id.buttonTeam5)); // the "add" tab after team 4
    }

    // ---------- teams ----------

    @Test
    public void freshGameHasThreeTeamsAndTheAddTabsGrowItToFive() {
        ActivityController<Team_Activity> controller = teamScreenFromMenu();
        Team_Activity team = controller.get();
        // Opening the team screen for a fresh game already writes three teams, before any pause.
        assertEquals(3, gamePrefs().getInt("GAMENBTEAM", 0));
        assertEquals(View.VISIBLE, visibility(team, R.id.buttonTeam4));
        // Only the tab right after the last team is offered as an add tab; the one after it stays
        // hidden until that tab is used.
        assertEquals(View.INVISIBLE, visibility(team, R.id.buttonTeam5));

        // Focusing an add tab creates the team, so tab 5 appears; focusing tab 5 then creates team
        // 5, marks it with its triangle and shows its default name, the team-name text followed by
        // its number.
        focus(team, R.id.buttonTeam4);
        assertEquals(View.VISIBLE, visibility(team, R.id.buttonTeam5));
        focus(team, R.id.buttonTeam5);
        assertEquals(View.VISIBLE, visibility(team, R.id.myTriangleTeam5));
        assertEquals(team.getString(R.string.TeamNameText) + "5", text(team, R.id.FragmentText));

        // The team count is written on pause, so 5 can only be checked after pause().
        controller.pause();
        assertEquals(5, gamePrefs().getInt("GAMENBTEAM", 0));
    }

    @Test
    public void removingTeamsStopsAtTwoAndATeamAddedBackKeepsWhatIsTyped() {
        ActivityController<Team_Activity> controller = teamScreenFromMenu();
        Team_Activity team = controller.get();

        // Removal acts on the focused team: three teams drop to two, the floor where the remove
        // button hides and tab 4 disappears.
        focus(team, R.id.buttonTeam3);
        click(team, R.id.buttonRemoveTeam);
        click(team, R.id.buttonRemoveTeam); // already at 2: ignored
        assertEquals(View.INVISIBLE, visibility(team, R.id.buttonRemoveTeam));
        assertEquals(View.INVISIBLE, visibility(team, R.id.buttonTeam4));

        focus(team, R.id.buttonTeam3); // the add tab: team 3 back
        ((EditText) team.findViewById(R.id.FragmentTeamPlayer1ET)).setText("Zoé");
        // The re-added team starts at the default three players, so one add gives four.
        click(team, R.id.TeamPlayerAdd);

        controller.pause();
        SharedPreferences prefs = gamePrefs();
        assertEquals(3, prefs.getInt("GAMENBTEAM", 0));
        // Names are stored ';'-terminated, so the typed name shows up as "Zoé;" at the start.
        assertTrue(prefs.getString("GAMEPLAYERNAME2", "").startsWith("Zoé;"));
        assertEquals(4, prefs.getInt("GAMENBPLAYER2", 0));
        // The two untouched teams keep three players each, and the re-added team has four.
        assertTrue(prefs.getString("GAMENBPLAYERSTRING", "").startsWith("3;3;4;"));
    }

    // ---------- players (Team_Fragment) ----------

    @Test
    public void playerCountGoesFromOneToFiveAndNamesAreSavedWithoutSemicolons() {
        ActivityController<Team_Activity> controller = teamScreenFromMenu();
        Team_Activity team = controller.get();

        for (int i = 0; i < 2; i++) click(team, R.id.TeamPlayerAdd);      // 3 -> 5: no more "+"
        assertEquals(View.VISIBLE, visibility(team, R.id.LinearTeamPlayer5));
        assertEquals(View.GONE, visibility(team, R.id.TeamPlayerAdd));
        for (int i = 0; i < 4; i++) click(team, R.id.TeamPlayerRemove);   // 5 -> 1: no more "-"
        assertEquals(View.GONE, visibility(team, R.id.LinearTeamPlayer2));
        assertEquals(View.GONE, visibility(team, R.id.TeamPlayerRemove));
        click(team, R.id.TeamPlayerAdd);                                  // 1 -> 2: "-" again
        assertEquals(View.VISIBLE, visibility(team, R.id.LinearTeamPlayer2));
        assertEquals(View.VISIBLE, visibility(team, R.id.TeamPlayerRemove));

        ((EditText) team.findViewById(R.id.FragmentTeamPlayer1ET)).setText("Ann");
        EditText second = team.findViewById(R.id.FragmentTeamPlayer2ET);
        second.setText("Bo");
        second.getText().append(";");  // typed key goes through the input filters
        // Names are saved joined by ';', as "Ann;Bo;" below shows, so a typed ';' must not reach
        // the field or one name would read as two.
        assertEquals("Bo", second.getText().toString());

        controller.pause();
        SharedPreferences prefs = gamePrefs();
        assertEquals(2, prefs.getInt("GAMENBPLAYER0", 0));
        assertTrue(prefs.getString("GAMEPLAYERNAME0", "").startsWith("Ann;Bo;"));
        // Only team 0 was edited, down to two players; the other two teams keep the default three.
        assertTrue(prefs.getString("GAMENBPLAYERSTRING", "").startsWith("2;3;3;"));
    }

    // ---------- game mode ----------

    @Test
    public void mimePresetWritesOneRoundOf45sAndEightWordsPerPlayerUpToThreePlayers() {
        // Teams of 2 and 1 make three players, and the preset gives 8 words each, so 3 × 8 = 24
        // words are passed to list selection and saved.
        savedTeams("2;1;");
        Activity mode = Robolectric.buildActivity(GameModeActivity.class, intentFor(GameModeActivity.class)).setup().get();
        click(mode, R.id.buttonMime);

        Intent started = shadowOf(mode).getNextStartedActivity();
        assertStarted(SelectList_Activity.class, started);
        assertEquals(24, started.getIntExtra("nbwords", -1));
        assertEquals(1, started.getIntExtra("gamemode", -1));
        // The mode screen finishes itself once it has started list selection, so it is no longer
        // on the back stack.
        assertTrue(mode.isFinishing());
        SharedPreferences prefs = gamePrefs();
        assertEquals(45, prefs.getInt("GAMETIME", 0));
        assertEquals(1, prefs.getInt("GAMENBTURNS", 0));
        assertEquals(8, prefs.getInt("GAMENBWORDSPLAYER", 0));
        assertEquals(24, prefs.getInt("GAMENBWORDS", 0));
        assertEquals(2, prefs.getInt("GAMEMODE", 0));
    }

    @Test
    public void timesupPresetPlaysThreeRoundsWithFourWordsPerPlayerFromSevenPlayers() {
        // 4 + 3 = 7 players at 4 words each gives 28 words.
        savedTeams("4;3;");
        Activity mode = Robolectric.buildActivity(GameModeActivity.class, intentFor(GameModeActivity.class)).setup().get();
        click(mode, R.id.buttonTimesup);

        Intent started = shadowOf(mode).getNextStartedActivity();
        assertStarted(SelectList_Activity.class, started);
        assertEquals(28, started.getIntExtra("nbwords", -1));
        assertEquals(2, started.getIntExtra("gamemode", -1));
        assertEquals(3, gamePrefs().getInt("GAMENBTURNS", 0));
        assertEquals(4, gamePrefs().getInt("GAMENBWORDSPLAYER", 0));
        assertEquals(28, gamePrefs().getInt("GAMENBWORDS", 0));
    }

    // The middle band: 4 to 6 players get 5 words each (both edges).
    @Test
    public void fourToSixPlayersGetFiveWordsEach() {
        String[] teams = {"1;3;", "2;2;2;"};
        int[] players = {4, 6};
        for (int i = 0; i < teams.length; i++) {
            // Preferences are cleared on each pass so values from the first case cannot satisfy
            // the second case's assertions.
            gamePrefs().edit().clear().commit();
            savedTeams(teams[i]);
            Activity mode = Robolectric.buildActivity(GameModeActivity.class, intentFor(GameModeActivity.class)).setup().get();
            click(mode, R.id.buttonMime);
            // The team string is the failure message, naming which edge failed.
            assertEquals(teams[i], 5, gamePrefs().getInt("GAMENBWORDSPLAYER", 0));
            // 1 + 3 = 4 players expects 20 words; 2 + 2 + 2 = 6 players expects 30.
            assertEquals(teams[i], 5 * players[i], shadowOf(mode).getNextStartedActivity().getIntExtra("nbwords", -1));
        }
    }

    @Test
    public void customOpensConfigWithoutTouchingTheParameters() {
        savedTeams("2;2;");
        Activity mode = Robolectric.buildActivity(GameModeActivity.class, intentFor(GameModeActivity.class)).setup().get();
        click(mode, R.id.buttonCustom);

        Intent started = shadowOf(mode).getNextStartedActivity();
        assertStarted(Config_Activity.class, started);
        assertFalse(started.hasExtra("nbwords"));
        // No GAMETIME entry shows that Custom wrote none of the preset values.
        assertFalse(gamePrefs().contains("GAMETIME"));
    }

    // ---------- config ----------

    private static ActivityController<Config_Activity> configScreen() {
        // Built directly; each test seeds the team setup first, because the words bar depends on
        // the player count.
        return Robolectric.buildActivity(Config_Activity.class, intentFor(Config_Activity.class)).setup();
    }

    @Test
    public void configChoicesAreSavedToBothFilesAndQuickPlayOpensListSelection() {
        savedTeams("2;2;"); // 4 players: the words bar moves by 4 from 8
        ActivityController<Config_Activity> controller = configScreen();
        Config_Activity config = controller.get();

        ((SeekBar) config.findViewById(R.id.timeBar)).setProgress(27);     // snaps to 25 -> 40s
        ((SeekBar) config.findViewById(R.id.nbWordsBar)).setProgress(13);  // snaps to 12 -> 20 words
        // Radio 4 selects four rounds, as GAMENBTURNS 4 below confirms.
        click(config, R.id.nbturn_radio4);
        click(config, R.id.ConfigJokerSwitch);                             // fresh install: jokers off -> on
        assertEquals(View.VISIBLE, visibility(config, R.id.nbjoker_radiogroup));
        click(config, R.id.nbjoker_radio2);                                // 1 joker
        // Focusing the quick-mode text selects quick play, which makes Play open list selection.
        focus(config, R.id.ConfigQuickModeText);
        assertEquals("40s", text(config, R.id.ConfigTimeValueText));
        assertEquals("20", text(config, R.id.ConfigNbwordsValueText));

        click(config, R.id.buttonPlay);
        Intent started = shadowOf(config).getNextStartedActivity();
        assertStarted(SelectList_Activity.class, started);
        // 8 + 12 = 20 words for four players is what list selection receives; per player that is
        // 20 / 4 = 5.
        assertEquals(20, started.getIntExtra("nbwords", -1));

        // Both preference files are written on pause; the global file is where the next game reads
        // its last config from.
        controller.pause();
        for (SharedPreferences prefs : new SharedPreferences[] {gamePrefs(), globalPrefs()}) {
            assertEquals(40, prefs.getInt("GAMETIME", 0));
            assertEquals(20, prefs.getInt("GAMENBWORDS", 0));
            assertEquals(5, prefs.getInt("GAMENBWORDSPLAYER", 0));
            assertEquals(4, prefs.getInt("GAMENBTURNS", 0));
            assertEquals(1, prefs.getInt("GAMENBJOKERS", -1));
            assertEquals(2, prefs.getInt("GAMEMODE", 0));
        }
    }

    @Test
    public void creationModePlayOpensWordCreation() {
        savedTeams("2;2;");
        // Config takes its starting mode from the global file; creation mode is then picked by
        // focus.
        globalPrefs().edit().putInt("GAMEMODE", 2).commit(); // last config was quick mode
        Config_Activity config = configScreen().get();

        focus(config, R.id.ConfigCreationModeText);
        click(config, R.id.buttonPlay);

        Intent started = shadowOf(config).getNextStartedActivity();
        assertStarted(Creation_Activity.class, started);
        // Creation gets no extras at all, unlike list selection, which receives nbwords.
        assertNull(started.getExtras());
    }

    @Test
    public void helpButtonShowsItsTextAndASecondTapHidesIt() {
        savedTeams("2;2;");
        Config_Activity config = configScreen().get();

        // Opening the time help closes the words help that was open.
        click(config, R.id.ConfigHelpButtonWords);
        click(config, R.id.ConfigHelpButtonTime);
        assertEquals(View.VISIBLE, visibility(config, R.id.ConfigHelpTime));
        assertEquals(View.GONE, visibility(config, R.id.ConfigHelpWords)); // one help at a time
        // A second tap on the same help button hides it.
        click(config, R.id.ConfigHelpButtonTime);
        assertEquals(View.GONE, visibility(config, R.id.ConfigHelpTime));
    }

    // A saved 25 words per player is capped at 12 per player for 6 players (72 words).
    @Test
    public void wordsBarMaximumFollowsThePlayerCount() {
        // Two teams of three make six players.
        savedTeams("3;3;");
        gamePrefs().edit().putInt("GAMETIME", 45).putInt("GAMENBWORDSPLAYER", 25).putInt("GAMENBTURNS", 3)
                .putInt("GAMENBJOKERS", 4).putInt("GAMEMODE", 2).commit();
        ActivityController<Config_Activity> controller = configScreen();
        Config_Activity config = controller.get();

        SeekBar words = config.findViewById(R.id.nbWordsBar);
        // With six players the bar tops out at 60 and shows 60 + 12 = 72 words, i.e. 72 / 6 = 12
        // per player; the saved 25 per player would be 150 words, so the bar is clamped to its
        // maximum.
        assertEquals(60, words.getMax());
        assertEquals(60, words.getProgress());
        assertEquals("72", text(config, R.id.ConfigNbwordsValueText));

        controller.pause();
        // The clamped values, not the saved 25, are written back on pause.
        assertEquals(72, gamePrefs().getInt("GAMENBWORDS", 0));
        assertEquals(12, gamePrefs().getInt("GAMENBWORDSPLAYER", 0));
    }

    @Test
    public void jokerSwitchOffStoresNoJokerValueAndOnAgainTheDefault() {
        savedTeams("2;2;");
        // The global file decides whether the switch starts on: a saved 2 jokers shows the joker
        // choices.
        globalPrefs().edit().putInt("GAMENBJOKERS", 2).commit(); // last config had 2 jokers
        ActivityController<Config_Activity> controller = configScreen();
        Config_Activity config = controller.get();
        assertEquals(View.VISIBLE, visibility(config, R.id.nbjoker_radiogroup));

        click(config, R.id.ConfigJokerSwitch);
        assertEquals(View.INVISIBLE, visibility(config, R.id.nbjoker_radiogroup));
        // With the switch off, the joker help changes to the no-joker message.
        assertEquals(config.getString(R.string.ConfigHelpNoJoker), text(config, R.id.ConfigHelpJoker));

        controller.pause();
        // Off is saved as 4 in both files.
        assertEquals(4, gamePrefs().getInt("GAMENBJOKERS", -1));
        assertEquals(4, globalPrefs().getInt("GAMENBJOKERS", -1));

        // The controller was paused, so it is resumed before the switch is clicked again on the
        // live screen.
        controller.resume();
        click(config, R.id.ConfigJokerSwitch); // back on: the default 3 jokers, shown and saved
        // Radio 4 means three jokers, just as radio 2 meant one joker in the config test above.
        assertTrue(((android.widget.RadioButton) config.findViewById(R.id.nbjoker_radio4)).isChecked());
        controller.pause();
        assertEquals(3, gamePrefs().getInt("GAMENBJOKERS", -1));
    }
}
