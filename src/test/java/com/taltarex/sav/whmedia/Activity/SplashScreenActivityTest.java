/*
 * Drives SplashScreenActivity under Robolectric, advancing the main looper ten seconds so its
 * delayed work completes, and then builds MainActivity from the intent the splash started. One
 * test checks that the interstitial the splash leaves in AppConfig.interstitialAd is the same
 * object MainActivity shows, exactly once. The other checks that a stored night preference puts
 * MainActivity in night mode.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashInterstitialIsTheOneMainActivityShows() {
        // Cleared first, so the assertNotNull below proves the splash itself filled the field
        // rather than an earlier test.
        AppConfig.interstitialAd = null;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        InterstitialAd splashAd = AppConfig.interstitialAd;
        assertNotNull(splashAd);
        List<InterstitialAd> shown = new ArrayList<>();
        // The callback is attached after loading but before MainActivity starts, so it records
        // every showing of that object; the list equality below fails on zero showings or on two.
        splashAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown.add(splashAd);
            }
        });

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(splashAd), shown);
    }

    @Test
    public void nightPrefShowsTheNextScreenInNightMode() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preference is already stored when the splash is
        // built.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("night", true).commit();
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
            // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other uiMode
            // flags cannot affect the comparison.
            assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        } finally {
            AppCompatDelegate.setDefaultNightMode(-1); // follow the system again, for the tests after
        }
    }
}
