/*
 * Checks that ListChapzyManager reads list ownership from the LISTCHAPZYOWNED global preference
 * when built, and that buyList marks a list owned in memory and appends it to that preference. A
 * second manager built on the same application then reports the purchase, so ownership survives a
 * restart.
 */
package project.chapzygame.billing;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.chapzygame.GameTestSupport;
import project.chapzygame.enums.ListType;

/** Which built-in lists are owned, and what buying one saves. */
@RunWith(RobolectricTestRunner.class)
public class ListChapzyManagerTest {

    @Test
    public void ownershipFollowsTheSavedOwnedListsAndABuyIsSavedForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Owned list indices are stored as a ';'-terminated string, here lists 0 and 4.
        GameTestSupport.globalPrefs().edit().putString("LISTCHAPZYOWNED", "0;4;").commit();

        ListChapzyManager manager = new ListChapzyManager(app);
        assertEquals(ListType.OWNED, manager.getDataHolder().getListe(4).getType());
        assertEquals(ListType.NOTOWNED, manager.getDataHolder().getListe(1).getType());
        assertEquals(ListType.NOTOWNED, manager.getDataHolder().getListe(5).getType());

        // Buying list 5 appends "5;" after the earlier entries and keeps their order.
        manager.buyList(5);
        assertEquals(ListType.OWNED, manager.getDataHolder().getListe(5).getType());
        assertEquals("0;4;5;", GameTestSupport.globalPrefs().getString("LISTCHAPZYOWNED", null));

        ListChapzyManager restarted = new ListChapzyManager(app);
        assertEquals(ListType.OWNED, restarted.getDataHolder().getListe(5).getType());
        assertEquals(ListType.NOTOWNED, restarted.getDataHolder().getListe(1).getType());
    }
}
