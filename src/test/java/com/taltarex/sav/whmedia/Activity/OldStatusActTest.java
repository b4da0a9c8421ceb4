/*
 * Covers the old-status screen and its action bar. A switch stored as "isoldactive" swaps the page
 * between MainFragment and OldStatusFragment. Turning the switch on starts a copier that copies
 * WhatsApp statuses into the app's old-status folder and posts a notification that reopens this
 * screen. Opening the screen also deletes files in that folder that are more than a week old. A
 * reward dialog in the action bar grants credits from a rewarded ad and buys a subscription that
 * billing reports as owned, which stores the purchase flag and offers a restart through
 * SplashScreenActivity.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.BillingClient;
import com.taltarex.sav.whmedia.Fragment.MainFragment;
import com.taltarex.sav.whmedia.Fragment.OldStatusFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OldStatusActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's default-named preferences file, the same one the screen reads "isoldactive" and
     * the purchase flag from.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    private OldStatusAct open() {
        OldStatusAct activity = Robolectric.buildActivity(OldStatusAct.class).setup().get();
        // A second of main-looper time lets the options menu and the first page be set up before
        // they are searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static Object page(OldStatusAct activity) {
        List<?> fragments = activity.getSupportFragmentManager().getFragments();
        // The most recently added fragment is taken as the page now shown.
        return fragments.get(fragments.size() - 1);
    }

    /** The action bar's views, set up by the screen's options menu. */
    private static <T extends View> T barView(OldStatusAct activity, int id) {
        // The switch, counter and reward views come from the options menu, so they are searched in
        // the whole window rather than the content layout.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's own name is written as content, so every file is non-empty.
            out.write(file.getName().getBytes());
        }
        return file;
    }

    @Test
    public void switchChoosesThePageAndRunsTheCopierThatKeepsStatusesAndNotifies() throws Exception {
        // The status folder under external storage that the copier reads.
        File status = write(new File(Environment.getExternalStorageDirectory(),
                "Android/media/com.whatsapp/WhatsApp/Media/.Statuses/a.jpg"));
        File weekOld = write(new File(AppUtils.getOldStatusDir(context), "old.jpg"));
        // Set to 8 days old, so opening the screen must remove it.
        weekOld.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        prefs.edit().putBoolean("isoldactive", false).commit();

        OldStatusAct activity = open();
        assertTrue(page(activity) instanceof MainFragment);
        assertFalse(weekOld.exists());
        SwitchCompat oldSwitch = barView(activity, R.id.switchForActionBar);
        assertFalse(oldSwitch.isChecked());

        oldSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof OldStatusFragment);
        assertTrue(prefs.getBoolean("isoldactive", false));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The copier runs off the main thread; the loop polls up to 50 times at 100 ms, about 5
        // seconds, for its notification before the copy is checked.
        for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The status is copied under its own name.
        assertTrue(new File(AppUtils.getOldStatusDir(context), status.getName()).exists());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(OldStatusAct.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        oldSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof MainFragment);
        assertFalse(prefs.getBoolean("isoldactive", true));
    }

    @Test
    public void rewardDialogGivesCreditsAndAnOwnedPurchaseRestartsTheApp() {
        OldStatusAct activity = open();
        // Preferences start empty here, and without "isoldactive" the screen opens on the
        // OldStatusFragment page.
        assertTrue(page(activity) instanceof OldStatusFragment);
        TextView count = barView(activity, R.id.mTvRewardCount);
        assertEquals("0", count.getText().toString());

        barView(activity, R.id.mLlReward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShowRewardAds).performClick();
        ShadowLooper.idleMainLooper();
        // Showing the rewarded ad through the dialog raises the counter from 0 to 3.
        assertEquals("3", count.getText().toString());

        // The user bought the subscription elsewhere (the test's own call); buying again reports it owned.
        BillingClient.putOwnedProductForTest(context, BillingClient.ProductType.SUBS, "com.statusdown.subscribe");
        barView(activity, R.id.mLlReward).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.buy).performClick();
        ShadowLooper.idleMainLooper();
        // Buying a product that billing reports as owned stores true under purchase_key.
        assertTrue(prefs.getBoolean(context.getString(R.string.purchase_key), false));

        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the restart dialog starts the splash screen and finishes this one.
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
