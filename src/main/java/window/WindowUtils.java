/*
 * Prepares an activity's window for full-screen playback in one static call.
 */
package window;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Window set-up of full-screen players. */
public class WindowUtils {

    /** Keeps the screen on and hides the status and navigation bars until the user swipes them in. */
    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // IMMERSIVE_STICKY hides swiped-in bars again on its own; LAYOUT_STABLE stops the content
        // from shifting as the bars come and go.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
