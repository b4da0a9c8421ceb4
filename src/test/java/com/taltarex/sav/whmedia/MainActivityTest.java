/*
 * Robolectric tests of MainActivity: the screens its options menu opens, the exit sheet on back
 * press, and start-up housekeeping driven by timestamps in the app's default shared preferences.
 * Each test seeds prefs before calling startMain because the activity reads them while starting.
 * JUnit builds a fresh instance per test, so the app and prefs fields are set up again for each
 * one.
 */
package com.taltarex.sav.whmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    /**
     * Advancing the main looper 3 seconds runs any work MainActivity posts with a delay of up to
     * that long before the test goes on.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return main;
    }

    /**
     * action_howworks opens HowItWork, whose videoPlayer url is AppConfig.howWorkVideoUrl.
     * action_privacy opens Privacy, which loads the bundled privacypolicy.htm asset into
     * privacyweb. Its accept button starts MainActivity.
     */
    @Test
    public void optionsMenuOpensHowItWorkWithItsVideoAndPrivacyWhoseAcceptOpensMain() throws Exception {
        MainActivity main = startMain();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_howworks);
        HowItWork how = Robolectric.buildActivity(HowItWork.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(AppConfig.howWorkVideoUrl, how.videoPlayer.url);

        Shadows.shadowOf(main).clickMenuItem(R.id.action_privacy);
        Privacy privacy = Robolectric.buildActivity(Privacy.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        String page = Shadows.shadowOf((WebView) privacy.findViewById(R.id.privacyweb)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacypolicy.htm", page);
        // The shadow WebView only records the URL it was given, so the asset is opened directly to
        // prove the file is packaged.
        assertNotNull(app.getAssets().open("privacypolicy.htm"));
        privacy.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A first Privacy launch asks for read and then write storage in a single request. After the
     * rationale flags are set for both, a new Privacy launch still makes a request.
     */
    @Test
    public void privacyAsksReadAndWriteInOneRequestAndAsksAgainAfterADenial() {
        Privacy first = Robolectric.buildActivity(Privacy.class).setup().get();
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(Shadows.shadowOf(first).getLastRequestedPermission().requestedPermissions));

        // declined once: the platform now offers a rationale for both
        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Privacy again = Robolectric.buildActivity(Privacy.class).setup().get();
        assertNotNull(Shadows.shadowOf(again).getLastRequestedPermission());
    }

    /**
     * Back shows the exit sheet. Cancel dismisses it and keeps the activity, and exit finishes it.
     * Once purchase_key is stored as true, back finishes at once and shows no new dialog.
     */
    @Test
    public void backWithLoadedExitAdShowsExitSheetUnlessPaid() {
        MainActivity main = startMain();
        main.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());

        prefs.edit().putBoolean(app.getString(R.string.purchase_key), true).commit();
        MainActivity paid = startMain();
        // Earlier sheets stay in ShadowDialog's record, so the test compares the shown-dialog
        // count before and after rather than checking the latest dialog.
        int sheets = ShadowDialog.getShownDialogs().size();
        paid.onBackPressed();
        assertTrue(paid.isFinishing());
        assertEquals(sheets, ShadowDialog.getShownDialogs().size());
    }

    /**
     * dtt and updatt are timestamps in milliseconds. At 2 days old, the cache file survives and
     * appUpdateManager stays null. At 4 days old, the file is deleted, appUpdateManager is
     * created, and both keys are rewritten. The cutoff therefore lies between 2 and 4 days.
     */
    @Test
    public void cacheClearedAndUpdateCheckedOnlyAfterMoreThanThreeDays() throws Exception {
        long now = System.currentTimeMillis();
        File cached = new File(app.getCacheDir(), "old.tmp");
        prefs.edit().putLong("dtt", now - TimeUnit.DAYS.toMillis(2)).putLong("updatt", now - TimeUnit.DAYS.toMillis(2)).commit();
        assertTrue(cached.createNewFile());
        MainActivity recent = startMain();
        assertTrue(cached.exists());
        assertNull(recent.appUpdateManager);

        prefs.edit().putLong("dtt", now - TimeUnit.DAYS.toMillis(4)).putLong("updatt", now - TimeUnit.DAYS.toMillis(4)).commit();
        MainActivity later = startMain();
        assertFalse(cached.exists());
        assertNotNull(later.appUpdateManager);
        // Uses >= now because the activity stores its own current time, taken after now was read
        // at the start of the test.
        assertTrue(prefs.getLong("dtt", 0) >= now);
        assertTrue(prefs.getLong("updatt", 0) >= now);
    }
}
