package project.chapzygame;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What several tests share: sounds that load, and the app's two preference files. */
public final class GameTestSupport {

    private GameTestSupport() {}

    /** MediaPlayer.create returns null under Robolectric unless the shadow knows the media. */
    public static void allowSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The game in progress and the team setup. */
    public static SharedPreferences gamePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GAMEPREFS", Context.MODE_PRIVATE);
    }

    /** Screen size, personal lists, owned lists and the last config. */
    public static SharedPreferences globalPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GLOBALGAMEPREFS", Context.MODE_PRIVATE);
    }
}
