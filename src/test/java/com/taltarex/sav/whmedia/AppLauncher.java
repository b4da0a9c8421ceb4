/*
 * Runs the real startup path at a fixed 360x640dp xxhdpi screen with native graphics. The
 * manifest's launcher activity is built from its launch intent, the clock is advanced so it can
 * start its successor, and that successor is built from the recorded intent. After time for server
 * replies, the decor view is measured and laid out by hand to the display size, its visible texts
 * and bottom-navigation tabs are printed, and it is drawn into a bitmap written as
 * target/screen.png. The rule field supplies the API server for the whole run.
 */
package com.taltarex.sav.whmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host (README "Start the app"): the API replacement on the seed data, the launcher
 * activity from the manifest, then the screen it opens; prints that screen's texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Advancing ten seconds lets delayed work posted by the first screen run;
        // getNextStartedActivity then yields the intent it started, or null if none, which makes
        // activityClass throw.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The condition never holds, so this always takes the full 200 rounds, about five seconds.
        ApiServerRule.idleUntil(() -> false); // lets any server replies arrive

        View decor = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Explicit measure and layout give every view a real size and position, which
        // getGlobalVisibleRect in printTexts and the draw below depend on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);

        System.out.println("Screen: " + screen.getClass().getName());
        // Uses the framework action bar; a screen without one makes getActionBar return null and
        // this line throw.
        System.out.println("Action bar: " + screen.getActionBar().getTitle());
        printTexts(decor);
        // The view with R.id.navigation must be a BottomNavigationView, otherwise the cast fails.
        Menu menu = ((BottomNavigationView) decor.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Tab: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (selected)" : ""));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: the class is loaded from the component's name, and an implicit
        // intent has no component.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        // A text is printed only if the view is shown, has some area on screen and is not empty;
        // recursion below visits every child regardless, and isShown filters those under hidden
        // parents.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
