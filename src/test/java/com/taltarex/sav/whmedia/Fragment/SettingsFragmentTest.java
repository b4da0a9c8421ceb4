/*
 * Drives the settings screen shown inside MainActivity: web and store links, share and feedback
 * mail, cache clearing, the direct-chat number checks, the in-app purchase, the background status
 * watcher, night mode, ad consent and the one-time autostart dialog. openSettings starts
 * MainActivity, lets three seconds of main-looper time pass, taps the settings action and then
 * discards every activity started so far, so each started() call yields only what the tapped
 * control launched. Storage permissions are granted before each test. The night-mode default is
 * reset after each test because AppCompatDelegate keeps it for the whole process.
 */
package com.taltarex.sav.whmedia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.taltarex.sav.whmedia.HowItWork;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.push.FileObserverService;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the package-named preferences file the screen reads and writes; the assertions check
     * "service", "night", "opt_ads", "alert" and the purchase key in it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    private MainActivity main;

    @Before
    public void setUp() {
        // Granted up front so the cache, status folder and watcher code are not stopped by a
        // permission request.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void followTheSystemAgain() {
        // -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM; without this reset, the night test's
        // choice would carry into the next test's activities.
        AppCompatDelegate.setDefaultNightMode(-1);
    }

    private void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything MainActivity posts within its first three seconds, so the settings
        // action can be tapped on a settled screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.action_setting).performClick();
        ShadowLooper.idleMainLooper();
        // Startup may launch activities of its own; clearing them keeps started() from returning
        // those instead of the tapped target.
        Shadows.shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Clicks a view and then runs the main looper, so work the handler posts has finished before
     * the test asserts.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pops the oldest started activity intent, or null when none is left, so successive calls walk
     * the launches in order.
     */
    private Intent started() {
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** A browser on the device, so web links resolve. */
    private void installBrowser() {
        // Registers an activity with a DEFAULT-category VIEW filter for http and https, so web
        // links resolve to a handler; without it, as the next test shows, privacy opens nothing.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Sets the number field that both direct-chat buttons read.
     */
    private void dial(String number) {
        ((EditText) main.findViewById(R.id.editText)).setText(number);
    }

    @Test
    public void linksHowItWorksRateShareAndFeedbackOpenTheirTargets() throws Exception {
        installBrowser();
        openSettings();

        tap(R.id.priv);
        assertEquals(Uri.parse(AppConfig.privacyUrl), started().getData());
        tap(R.id.termsof);
        assertEquals(Uri.parse(AppConfig.termsUrl), started().getData());

        tap(R.id.action_howworks);
        Intent how = started();
        assertEquals(HowItWork.class.getName(), how.getComponent().getClassName());
        // The started intent is fed to a real HowItWork to check that its video player receives
        // the configured URL.
        HowItWork howScreen = Robolectric.buildActivity(HowItWork.class, how).setup().get();
        assertEquals(AppConfig.howWorkVideoUrl, ((JzvdStd) howScreen.findViewById(R.id.videoview)).url);

        tap(R.id.rate_bt);
        // Accepting the rating dialog opens the store details page for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), started().getData());

        tap(R.id.share_bt);
        // Share and feedback are wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        tap(R.id.feedback);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", AppConfig.supportEmail, null), mail.getData());
        // The subject is a fixed string, independent of the package name.
        assertEquals("Feedback Status Downloader 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutABrowserPrivacyOpensNothing() {
        openSettings();
        tap(R.id.priv);
        // With no installed handler for the link, no activity is started.
        assertNull(started());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndSaysSo() throws Exception {
        openSettings();
        // A file inside a subfolder proves the clear is recursive: both the file and its folder
        // must be gone.
        File nested = new File(app.getCacheDir(), "img/a.bin");
        nested.getParentFile().mkdirs();
        assertTrue(nested.createNewFile());

        tap(R.id.lin_cache);
        assertFalse(nested.exists());
        assertFalse(new File(app.getCacheDir(), "img").exists());
        assertEquals(main.getString(R.string.cache_clred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directChatOpensWhatsAppOrBusinessOnTheNumberOfTheChosenCountry() {
        openSettings();
        ((Spinner) main.findViewById(R.id.countryCodePicker)).setSelection(2); // IN +91
        // Spinner selection callbacks are delivered through the main looper, so idling makes the
        // chosen country code take effect before the buttons read it.
        ShadowLooper.idleMainLooper();
        dial("98765 43210");

        // The first button targets the conversation screen of the consumer app, the second button
        // the package with the w4b suffix, and both carry the same jid.
        tap(R.id.button);
        Intent wa = started();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"), wa.getComponent());
        assertEquals("919876543210@s.whatsapp.net", wa.getStringExtra("jid"));

        tap(R.id.buttonB);
        Intent wab = started();
        assertEquals("com.whatsapp.w4b", wab.getComponent().getPackageName());
        assertEquals("919876543210@s.whatsapp.net", wab.getStringExtra("jid"));
    }

    @Test
    public void directChatRefusesAnEmptyOrTooLongNumberAndOpensNothing() {
        openSettings();
        EditText number = main.findViewById(R.id.editText);

        // An empty number is refused with R.string.description shown as the field error, and
        // nothing starts.
        dial("");
        tap(R.id.button);
        assertEquals(main.getString(R.string.description), number.getError().toString());
        assertNull(started());

        // Sixteen digits are refused with R.string.error; fifteen digits, the longest accepted
        // here, open the chat.
        dial("1234567890123456");
        tap(R.id.buttonB);
        assertEquals(main.getString(R.string.error), number.getError().toString());
        assertNull(started());

        // The error is cleared by hand first, so the later null check proves the accepted number
        // set no new error.
        number.setError(null);
        dial("123456789012345");
        tap(R.id.button);
        assertNull(number.getError());
        assertNotNull(started());
    }

    @Test
    public void buyingAdFreeRunsTheStoreFlowAndStaysUnpaid() {
        openSettings();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ip_card).getVisibility());
        // The ad-free card shows with a non-empty price before any purchase.
        assertTrue(((TextView) main.findViewById(R.id.ip_price)).length() > 0);

        tap(R.id.buy);
        ShadowLooper.idleMainLooper();
        // No purchase completes here, so the purchase flag stays false and the card stays visible.
        assertFalse(prefs.getBoolean(main.getString(R.string.purchase_key), false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ip_card).getVisibility());
    }

    @Test
    public void backgroundServiceSwitchStartsTheWatcherWhichCountsNewStatusesAndStopsIt() throws Exception {
        // The watched status folder is created on the test's external storage before the switch is
        // turned on.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        openSettings();

        tap(R.id.switch_background);
        // The switch stores "on" or "off" under "service" and starts or stops FileObserverService
        // to match.
        assertEquals("on", prefs.getString("service", "off"));
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(FileObserverService.class.getName(), start.getComponent().getClassName());
        // The started service is only recorded, so the test builds it from that intent and calls
        // onStartCommand with flags 0 and start id 1.
        ServiceController<FileObserverService> service = Robolectric.buildService(FileObserverService.class, start).create().startCommand(0, 1);
        Notification shown = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        // The first foreground notification only announces that new statuses will be reported.
        assertEquals(main.getString(R.string.you_notify_new_status), shown.extras.getString(Notification.EXTRA_TEXT));

        // The kernel reports statuses moved into the folder (Robolectric's watcher knows only create/delete/modify).
        FileObserver observer = ReflectionHelpers.getField(service.get(), "observer");
        // Three MOVED_TO events, two .jpg and one .mp4, give "2 Image and 1 Video"; the CREATE
        // event for d.jpg is not counted.
        observer.onEvent(FileObserver.MOVED_TO, "a.jpg");
        observer.onEvent(FileObserver.MOVED_TO, "b.jpg");
        observer.onEvent(FileObserver.MOVED_TO, "c.mp4");
        observer.onEvent(FileObserver.CREATE, "d.jpg");
        // Ten seconds of looper time let the delayed notification update run before it is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        shown = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("You have 2 Image and 1 Video Status available.", shown.extras.getString(Notification.EXTRA_TEXT));

        tap(R.id.switch_background);
        assertEquals("off", prefs.getString("service", "on"));
        // The second tap writes "off" and stops the service.
        assertEquals(FileObserverService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nightModeAndAdPersonalisationSwitchesKeepTheirPrefsAndApply() {
        openSettings();

        tap(R.id.switch_night);
        assertTrue(prefs.getBoolean("night", false));
        // Only a newly created activity is checked for the night uiMode that the saved "night"
        // choice applies.
        Activity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        tap(R.id.switch_opt);
        assertTrue(prefs.getBoolean("opt_ads", false));
        // Turning on "opt_ads" writes NON_PERSONALIZED into the "mobileads_consent" preferences;
        // turning it off writes PERSONALIZED back.
        SharedPreferences consent = app.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
        assertEquals("NON_PERSONALIZED", consent.getString("consent_status", null));
        tap(R.id.switch_opt);
        assertFalse(prefs.getBoolean("opt_ads", true));
        assertEquals("PERSONALIZED", consent.getString("consent_status", null));
    }

    @Test
    public void theAutostartDialogShowsOnceOnPhonesThatHaveAnAutostartScreen() {
        // A manufacturer with an installed autostart screen is what makes the settings screen
        // offer the dialog.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autostart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(autostart);
        openSettings();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.provide_perm), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(autostart, started().getComponent());
        // Accepting opens the autostart screen and stores "alert" as "no".
        assertEquals("no", prefs.getString("alert", "yes"));

        // reset() forgets earlier dialogs, so the null check sees only what the second opening
        // shows, which must be nothing.
        ShadowAlertDialog.reset();
        openSettings();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
