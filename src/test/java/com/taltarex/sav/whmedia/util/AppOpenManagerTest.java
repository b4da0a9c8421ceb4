/*
 * Starts MainActivity with AppConfig.appOpen set and finds the AppOpenManager it registered among
 * the application's activity lifecycle callbacks. The manager's private appOpenAd is then read by
 * reflection. The tests check that going to the background and back shows the held ad and leaves a
 * different, freshly loaded one, and that an ad already used is replaced. They also check that a
 * user with the purchase flag set gets no manager at all. appOpen is static and reset to 0 after
 * each test.
 */
package com.taltarex.sav.whmedia.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void appOpenOff() {
        AppConfig.appOpen = 0;
    }

    /** The AppOpenManager among the application's activity callbacks, as MainActivity left it. */
    private AppOpenManager registeredManager() throws Exception {
        // Application keeps its registered callbacks in a private list, which is read by
        // reflection. The method returns null when no AppOpenManager is registered, and the
        // paid-user test relies on that.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        for (Object callback : (List<?>) callbacks.get(app)) {
            if (callback instanceof AppOpenManager) {
                return (AppOpenManager) callback;
            }
        }
        return null;
    }

    private static Object heldAd(AppOpenManager manager) throws Exception {
        Field ad = AppOpenManager.class.getDeclaredField("appOpenAd");
        ad.setAccessible(true);
        return ad.get(manager);
    }

    private ActivityController<MainActivity> startMain() {
        // Set before the activity is built, so MainActivity already sees it during setup.
        AppConfig.appOpen = 2;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs three seconds of main-looper time so the first ad has loaded before the manager is
        // inspected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void appOpenAdIsShownWhenTheAppComesBackToTheForeground() throws Exception {
        ActivityController<MainActivity> main = startMain();
        AppOpenManager manager = registeredManager();
        Object loaded = heldAd(manager);
        assertNotNull(loaded);

        // Stopping and restarting the activity is the move to the background and back that the
        // manager reacts to.
        main.pause().stop();
        main.start().resume();
        ShadowLooper.idleMainLooper();
        // the shown ad is used up on dismissal and the next one is loaded in its place
        assertNotNull(heldAd(manager));
        // A different object in the field shows that the shown ad was dropped and a new one
        // loaded.
        assertNotSame(loaded, heldAd(manager));
    }

    @Test
    public void anAdThatFailsToShowIsReplacedByAFreshOne() throws Exception {
        ActivityController<MainActivity> main = startMain();
        AppOpenManager manager = registeredManager();
        AppOpenAd stale = (AppOpenAd) heldAd(manager);
        stale.show(main.get()); // used up before the app went to the background
        ShadowLooper.idleMainLooper();

        main.pause().stop();
        main.start().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(heldAd(manager));
        // The used ad cannot be shown again; the test expects it to be swapped for a new one when
        // the app returns.
        assertNotSame(stale, heldAd(manager));
    }

    @Test
    public void paidUserGetsNoAppOpenAd() throws Exception {
        // Marks the user as paid under the purchase key in the default preferences before
        // MainActivity starts.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean(app.getString(R.string.purchase_key), true).commit();
        startMain();
        assertTrue(registeredManager() == null);
    }
}
