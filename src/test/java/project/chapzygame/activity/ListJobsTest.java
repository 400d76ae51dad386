/*
 * Robolectric tests of the word-list screens: choosing and buying lists in SelectList_Activity,
 * the tiles and personal lists in Collection_Activity, and editing in EditList_Activity. Each test
 * starts its screen with the extras the calling screen would pass, acts through clicks on real
 * views, then checks toasts, dialogs, started intents and keys in GLOBALGAMEPREFS. Built-in lists
 * are read back from the DataHolder singleton, and tiles are found by walking the view tree for
 * visible myListLinear views with a matching title. Tests that check saved personal lists pause
 * the controller before reading the preferences.
 */
package project.chapzygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import project.chapzygame.GameTestSupport;
import project.chapzygame.R;
import project.chapzygame.dialog.DialogOKAlert;
import project.chapzygame.enums.ListType;
import project.chapzygame.linear.myListLinear;
import project.chapzygame.linear.myWordEditLinear;
import project.chapzygame.utils.DataHolder;
import project.chapzygame.utils.GameParameters;
import project.chapzygame.utils.SharedPreferencesManager;

/** List selection, buying a locked list, the collection and the editing of a personal list. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    private static final int LOCKED = 4; // "Métiers": not among the lists owned by default

    private Application app;
    private SharedPreferences global;

    /**
     * Runs before every test so that any sound the screens create loads under Robolectric.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        global = GameTestSupport.globalPrefs();
        GameTestSupport.allowSounds();
    }

    // ---- 7. List selection ----

    @Test
    public void tooFewWordsIsRefusedWithAToastAndStaysRefusedOnASecondPlay() {
        SelectList_Activity select = selectList(30);
        tile(select, 0).performClick(); // 25 words, 30 needed

        // The expected toast is built from the same string resources plus the required total of
        // 30. The check therefore does not depend on the resources' wording.
        String refusal = str(R.string.alert_nbword_notOK) + 30 + str(R.string.gameScore3);
        // Two presses show that a refusal changes nothing: each press must toast again, start no
        // activity and leave the selection running, for exactly two toasts in all.
        for (int press = 1; press <= 2; press++) {
            click(select, R.id.buttonPlay);
            assertEquals("press " + press, refusal, ShadowToast.getTextOfLatestToast());
            assertNull("press " + press, shadowOf(select).getNextStartedActivity());
            assertFalse("press " + press, select.isFinishing());
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void enoughWordsStartsPlayWhoseGameDrawsItsWordsFromTheChosenList() {
        // A fresh game with a word total of 20 is saved to GAMEPREFS, and the selection also gets
        // 20. List 0's 25 words therefore pass the check, and Play_Activity later draws 20 words.
        SharedPreferencesManager game = new SharedPreferencesManager("GAMEPREFS", app);
        game.CreateGame(app);
        GameParameters config = game.getSavedParameters(); // as GameModeActivity sets it up
        config.setNbWordsTotal(20);
        game.SaveGameParametersConfig(config);
        SelectList_Activity select = selectList(20);

        tile(select, 0).performClick();
        click(select, R.id.buttonPlay);

        Intent play = shadowOf(select).getNextStartedActivity();
        assertEquals(Play_Activity.class.getName(), play.getComponent().getClassName());
        // The idlist extra for built-in list 0 is "100;", that is, the index plus 100 followed by
        // ';'. The "104;" check for list 4 below matches this pattern.
        assertEquals("100;", play.getStringExtra("idlist"));
        assertTrue(select.isFinishing());

        // Setup then pause runs Play_Activity with the selection's intent, after which GAMEWORDS
        // in GAMEPREFS holds the drawn words.
        Robolectric.buildActivity(Play_Activity.class, play).setup().pause();
        String[] saved = GameTestSupport.gamePrefs().getString("GAMEWORDS", "").split(";");
        Set<String> chosen = new HashSet<>(Arrays.asList(str(R.string.WordsSet1).split(";")));
        Set<String> drawn = new HashSet<>();
        // Each GAMEWORDS entry is colon-separated with the word in its second field. Collecting
        // the words into a set exposes duplicates as a size below the 20 entries.
        for (String entry : saved) drawn.add(entry.split(":")[1]);
        assertEquals(20, saved.length);
        assertEquals("no word twice", 20, drawn.size());
        assertTrue(drawn + " not all from list 0", chosen.containsAll(drawn));
    }

    // ---- 8. Buying a locked list ----

    @Test
    public void buyingFromTheSelectionLeavesTheListLockedWhenBillingAnswersUnpaid() {
        SelectList_Activity select = selectList(20);
        myListLinear locked = tile(select, LOCKED);

        // Two clicks on a locked tile: neither click selects it. Draining the looper lets anything
        // billing posted run first, so the checks see the state after billing has answered.
        locked.performClick();
        locked.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse("a locked tile cannot be selected", locked.isSelected());
        // lockImage gives the resource the drawable was created from, so this proves the tile
        // still shows img_lock.
        assertEquals(R.drawable.img_lock, lockImage(locked));
        assertNull(ShadowDialog.getLatestDialog());
        assertStillNotOwned();
    }

    @Test
    public void buyingFromTheSelectionOfflineShowsNoConnection() {
        // The network is cleared before the screen opens, so the tile click finds no connection
        // and shows the OK alert instead of buying.
        goOffline();
        SelectList_Activity select = selectList(20);

        tile(select, LOCKED).performClick();

        assertOkAlert(R.string.DialogNoConnection);
        assertStillNotOwned();
    }

    @Test
    public void aCompletedPurchaseUnlocksTheBoughtTileBehindThePersonalOnes() {
        SelectList_Activity select = selectList(20); // one personal list comes first by default
        myListLinear bought = tile(select, LOCKED);
        bought.performClick();

        select.buyList(); // what the billing manager calls once the store reports the purchase

        // buyList appends the locked index after the default ids, giving "…13;4;", and marks list
        // 4 as OWNED in DataHolder.
        assertEquals("0;1;2;3;9;10;11;12;13;" + LOCKED + ";", global.getString("LISTCHAPZYOWNED", null));
        assertEquals(ListType.OWNED, DataHolder.getInstance().getListe(LOCKED).getType());
        // After the purchase, a click selects the tile, and Play passes it as "104;" (index 4 plus
        // 100).
        bought.performClick();
        assertTrue("the bought tile is selectable", bought.isSelected());
        click(select, R.id.buttonPlay);
        assertEquals("104;", shadowOf(select).getNextStartedActivity().getStringExtra("idlist"));
    }

    @Test
    public void buyingFromTheCollectionLeavesTheListLockedWhenBillingAnswersUnpaid() {
        Collection_Activity collection = collection();
        myListLinear locked = tile(collection, LOCKED);

        locked.performClick();
        ShadowLooper.idleMainLooper();

        // In the collection, a locked tile keeps lock_image visible and unlock_image gone after
        // the click, and it starts no activity.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_image).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.unlock_image).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(collection).getNextStartedActivity());
        assertStillNotOwned();
    }

    @Test
    public void buyingFromTheCollectionOfflineShowsNoConnection() {
        goOffline();
        Collection_Activity collection = collection();

        tile(collection, LOCKED).performClick();

        assertOkAlert(R.string.DialogNoConnection);
        assertStillNotOwned();
    }

    // ---- 15. Collection ----

    @Test
    public void collectionShowsCountsAddsAndRemovesPersonalLists() {
        // Slot 0 holds a personal list saved as title, word count, then each word, with every
        // field ended by ';'. "Fruits;2;pomme;poire;" is a 2-word tile.
        global.edit().putInt("NBLISTPERSO", 1).putString("MYLIST0", "Fruits;2;pomme;poire;").commit();
        ActivityController<Collection_Activity> controller = Robolectric.buildActivity(Collection_Activity.class).setup();
        Collection_Activity collection = controller.get();

        // The size label is the count followed by collection_nbwords_chapzy. The personal list
        // shows 2, and built-in list 0 shows 25.
        assertEquals("2" + str(R.string.collection_nbwords_chapzy), size(tile(collection, "Fruits")));
        assertEquals("25" + str(R.string.collection_nbwords_chapzy), size(tile(collection, str(R.string.WordsSet1Title))));

        // The add button creates a personal list titled "Liste 1", and its size label reads as
        // empty.
        addButton(collection).performClick();
        assertEquals(str(R.string.empty), size(tile(collection, "Liste 1")));

        removeButton(collection).performClick(); // an empty list goes without asking
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(findTile(collection, "Liste 1"));
        addButton(collection).performClick();
        assertNotNull("the removed list's number is given back", findTile(collection, "Liste 1"));
        // Removes the re-added empty list so that the next press targets Fruits.
        removeButton(collection).performClick();

        removeButton(collection).performClick(); // "Fruits" holds words: asks first
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("a list with words asks first", ask);
        assertEquals(str(R.string.DialogResetListAlert), text(ask, R.id.texte_classicalert));
        assertNotNull(findTile(collection, "Fruits"));
        // Yes on the confirmation removes Fruits, and the main looper is drained before the tile
        // is looked for again.
        ask.findViewById(R.id.yesButton).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(findTile(collection, "Fruits"));

        // After pause, the preferences hold no personal lists: the count is 0 and MYLIST0 is gone.
        controller.pause();
        assertEquals(0, global.getInt("NBLISTPERSO", -1));
        assertFalse(global.contains("MYLIST0"));
    }

    @Test
    public void anOwnedBuiltInListCanBeConsulted() {
        Collection_Activity collection = collection();

        // Tapping an owned built-in tile asks whether to consult it. Yes opens a second dialog,
        // whose TextViews under myLinearScroll must equal list 0's words in resource order.
        tile(collection, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.DialogConsultAlert), text(ask, R.id.texte_classicalert));
        ask.findViewById(R.id.yesButton).performClick();
        ShadowLooper.idleMainLooper();

        Dialog consult = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        for (TextView word : views(consult.findViewById(R.id.myLinearScroll), TextView.class)) {
            shown.add(word.getText().toString());
        }
        assertEquals(Arrays.asList(str(R.string.WordsSet1).split(";")), shown);
    }

    // ---- 16. List editing ----

    @Test
    public void editingRenamesAddsAndRemovesWordsThenLeavingSavesAndShowsTheNewCount() {
        global.edit().putInt("NBLISTPERSO", 1).putString("MYLIST0", "Fruits;2;pomme;poire;").commit();
        ActivityController<EditList_Activity> controller = editList(0);
        EditList_Activity edit = controller.get();

        ((TextView) edit.findViewById(R.id.teamName)).setText("Pan;ier"); // pasted; ';' separates saved fields
        // The row with an empty word is the blank entry row. Filling it with kiwi and validating
        // adds kiwi, while validating the pomme row removes pomme.
        myWordEditLinear last = row(edit, "");
        ((EditText) last.findViewById(R.id.wordEditText)).setText("kiwi");
        last.findViewById(R.id.validateButton).performClick();
        row(edit, "pomme").findViewById(R.id.validateButton).performClick();
        // One word was added and one removed, so the count stays at 2.
        assertEquals("2" + str(R.string.collection_nbwords_chapzy), text(edit, R.id.teamSize));

        click(edit, R.id.buttonPlay);
        controller.pause(); // what the system does to a finishing activity

        // The saved string shows every edit: the ';' dropped from the title, pomme gone, kiwi
        // after poire, and a count of 2.
        assertEquals("Panier;2;poire;kiwi;", global.getString("MYLIST0", null));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(Collection_Activity.class.getName(), next.getComponent().getClassName());
        Collection_Activity collection = Robolectric.buildActivity(Collection_Activity.class, next).setup().get();
        assertEquals("2" + str(R.string.collection_nbwords_chapzy), size(tile(collection, "Panier")));
    }

    @Test
    public void deletingAListAfterConfirmationShiftsTheLaterSlotsDown() {
        // Three personal lists in slots 0 to 2, and the test edits the middle one.
        global.edit().putInt("NBLISTPERSO", 3).putString("MYLIST0", "A;1;a;")
                .putString("MYLIST1", "B;1;b;").putString("MYLIST2", "C;1;c;").commit();
        ActivityController<EditList_Activity> controller = editList(1);
        EditList_Activity edit = controller.get();

        // On this screen the reset button deletes the list, but only after the confirmation
        // dialog.
        click(edit, R.id.buttonResetTeam);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.DialogResetListAlert), text(ask, R.id.texte_classicalert));
        ask.findViewById(R.id.yesButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        controller.pause();

        // Deleting slot 1 moves C from MYLIST2 down to MYLIST1 and drops MYLIST2. The slots stay
        // numbered 0 to count−1, with NBLISTPERSO 2.
        assertEquals("C;1;c;", global.getString("MYLIST1", null));
        assertFalse(global.contains("MYLIST2"));
        assertEquals(2, global.getInt("NBLISTPERSO", -1));
        Collection_Activity collection = Robolectric
                .buildActivity(Collection_Activity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertNotNull(findTile(collection, "A"));
        assertNotNull(findTile(collection, "C"));
        assertNull(findTile(collection, "B"));
    }

    // ---- helpers ----

    /** Started as GameModeActivity does: the word total and the mode. */
    private SelectList_Activity selectList(int nbWords) {
        // nbwords is the total that a chosen list's size is checked against when Play is pressed.
        Intent intent = new Intent(app, SelectList_Activity.class).putExtra("nbwords", nbWords).putExtra("gamemode", 2);
        return Robolectric.buildActivity(SelectList_Activity.class, intent).setup().get();
    }

    private Collection_Activity collection() {
        return Robolectric.buildActivity(Collection_Activity.class, new Intent(app, Collection_Activity.class)).setup().get();
    }

    /** Started as a tap on a personal list in the collection does. */
    private ActivityController<EditList_Activity> editList(int slot) {
        // Here idlist is an int personal slot index, not the "100;" string form used for built-in
        // lists.
        Intent intent = new Intent(app, EditList_Activity.class).putExtra("idlist", slot);
        return Robolectric.buildActivity(EditList_Activity.class, intent).setup();
    }

    private void goOffline() {
        // With no active network info, the ConnectivityManager shadow reports the device as
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * A list counts as still unowned only if DataHolder still types it NOTOWNED and
     * LISTCHAPZYOWNED was never written at all.
     */
    private void assertStillNotOwned() {
        assertEquals(ListType.NOTOWNED, DataHolder.getInstance().getListe(LOCKED).getType());
        assertFalse(global.contains("LISTCHAPZYOWNED"));
    }

    private void assertOkAlert(int message) {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Checks both the dialog's type and that it is showing, so an alert that was dismissed or
        // is of another type fails.
        assertTrue("expected an OK alert, got " + alert, alert instanceof DialogOKAlert && alert.isShowing());
        assertEquals(str(message), text(alert, R.id.texte_quitalert));
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String size(myListLinear tile) {
        return ((TextView) tile.findViewById(R.id.linearListSize)).getText().toString();
    }

    private static int lockImage(myListLinear tile) {
        return shadowOf(((ImageView) tile.findViewById(R.id.lock_image)).getDrawable()).getCreatedFromResId();
    }

    /** The tile of built-in list {@code index}, found by its title. */
    private myListLinear tile(Activity activity, int index) {
        // The index is turned into a title through DataHolder, so tiles are matched by what they
        // display.
        return tile(activity, DataHolder.getInstance().getListe(index).getTitre());
    }

    private static myListLinear tile(Activity activity, String title) {
        myListLinear tile = findTile(activity, title);
        assertNotNull("no tile " + title, tile);
        return tile;
    }

    /** Titles are compared with line breaks as the collection shows them (" - "). */
    private static myListLinear findTile(Activity activity, String title) {
        // Only visible tiles count. Newlines on both sides become " - ", so a title shown on two
        // lines still equals its one-line form.
        for (myListLinear tile : views(activity.getWindow().getDecorView(), myListLinear.class)) {
            String shown = ((TextView) tile.findViewById(R.id.linearListTitle)).getText().toString();
            if (tile.getVisibility() == View.VISIBLE && shown.replace("\n", " - ").equals(title.replace("\n", " - "))) {
                return tile;
            }
        }
        // Returning null lets callers assert that a tile is absent.
        return null;
    }

    /** The collection's add/remove row is always the last child of the personal section. */
    private static View addButton(Collection_Activity collection) {
        LinearLayout perso = collection.findViewById(R.id.linearListPerso);
        // Child 0 of that last row is the add button, and child 1 is the remove button.
        return ((ViewGroup) perso.getChildAt(perso.getChildCount() - 1)).getChildAt(0);
    }

    private static View removeButton(Collection_Activity collection) {
        LinearLayout perso = collection.findViewById(R.id.linearListPerso);
        return ((ViewGroup) perso.getChildAt(perso.getChildCount() - 1)).getChildAt(1);
    }

    private static myWordEditLinear row(EditList_Activity edit, String word) {
        for (myWordEditLinear row : views(edit.findViewById(R.id.wordContainer), myWordEditLinear.class)) {
            // The blank entry row's word is "", which is how row(edit, "") finds it.
            if (row.getMyWord().equals(word)) return row;
        }
        throw new AssertionError("no row " + word);
    }

    /**
     * Walks the tree depth-first, visiting the root before its children, so the results follow
     * layout order. The consult check relies on this order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), type));
        }
        return found;
    }
}
