/*
 * Starts the app the way the launcher does. It reads the launch intent from the package manager
 * and builds that activity through its full Robolectric lifecycle. It then checks the menu's
 * buttons and the preferences written during startup, and renders the decor view into a PNG under
 * target/screens.
 */
package project.chapzygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Does the host's part: starts the launcher activity and writes a picture of its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheMenuAndOwnsTheFreeLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the package's launcher entry rather than a fixed class, so the
        // test follows whichever activity is declared as the launcher.
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(first, launch).setup().get();

        assertTrue(menu.findViewById(R.id.buttonPlay).isShown());
        assertTrue(menu.findViewById(R.id.buttonCollection).isShown());
        assertTrue(menu.findViewById(R.id.buttonRules).isShown());
        // A positive width shows that a screen width was stored during setup, since the default of
        // 0 would fail the check.
        assertTrue(GameTestSupport.globalPrefs().getInt("SCWIDTH", 0) > 0);
        // Billing set up online: the inventory (nothing bought) leaves only the free lists owned.
        assertEquals("0;1;2;3;9;10;11;12;13;",
                GameTestSupport.globalPrefs().getString("LISTCHAPZYOWNED", null));

        View screen = menu.getWindow().getDecorView();
        // NATIVE graphics mode lets draw paint real pixels into the bitmap, which is sized to the
        // decor view after layout.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/screens/menu.png");
        // mkdirs creates target/screens when it is missing, and the result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu screen: " + png.getAbsolutePath());
    }
}
