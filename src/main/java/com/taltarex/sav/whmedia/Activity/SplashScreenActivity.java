/*
 * Runs at launch: it applies the stored night-mode choice, starts the mobile ads SDK through an
 * AdsInitCallback, and seeds the AppConfig ad unit ids from bundled string resources. If a
 * Firebase app is initialized, it sets up remote config and fetches it. The fetched flags, counts
 * and ids are copied into AppConfig, replacing the seeded ids. The result then picks the next
 * step: when the app is not purchased and splash_inter is 2, an interstitial load races a delay;
 * otherwise MainActivity opens at once. When no Firebase app exists, remoteConfig stays null and
 * this class starts no other screen.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AdsInitCallback;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashScreenActivity extends AppCompatActivity {
    SharedPreferences prefs;
    boolean purchased = false;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Only the delayed runnable sets this, and both load callbacks check it before starting
     * MainActivity.
     */
    boolean timedOut = false;

    /**
     * Does nothing unless onCreate created remoteConfig. fetchAndActivate honours the 3600-second
     * minimum fetch interval set in onCreate, so within that window cached values are activated
     * instead of new ones being fetched.
     */
    private void fetchRemoteConfig() {
        if (remoteConfig != null) {
            // The listener is bound to this activity, so it is removed if the activity stops
            // first. onComplete runs on both success and failure, and because the task result is
            // never read, whatever values remote config holds, defaults included, are applied.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    Log.d("ASD", "Config params updated----");

                    AppConfig.adsAvailable = remoteConfig.getBoolean("adsavailable");
                    AppConfig.downDiaAd = remoteConfig.getBoolean("downDiaAd");
                    AppConfig.downDiaIH = remoteConfig.getBoolean("downDiaIH");
                    AppConfig.downloadAd = remoteConfig.getBoolean("downloadAd");
                    AppConfig.disApps = remoteConfig.getBoolean("disapps");


                    // Numeric settings are read as longs, and a key missing from both the fetched
                    // values and the defaults reads as 0, or false for booleans.
                    AppConfig.exitAd = remoteConfig.getLong("exit_Ad");
                    AppConfig.mainList = remoteConfig.getLong("main_list");
                    AppConfig.mainBottom = remoteConfig.getLong("main_bottom");
                    AppConfig.downTabNat = remoteConfig.getLong("down_Tab_nat");
                    AppConfig.downTabPop = remoteConfig.getBoolean("down_tab_pop");
                    AppConfig.downPopInterval = remoteConfig.getLong("down_pop_interval");
                    AppConfig.email = remoteConfig.getString("email");

                    AppConfig.interVideo = remoteConfig.getLong("inter_video");
                    AppConfig.interVidVal = remoteConfig.getLong("inter_vidval");
                    AppConfig.multiDown = remoteConfig.getLong("multi_down");
                    AppConfig.zoomBanner = remoteConfig.getLong("zoom_banner");
                    AppConfig.mainBanner = remoteConfig.getLong("main_banner");
                    AppConfig.detailBanner = remoteConfig.getLong("detail_banner");
                    AppConfig.backfill = remoteConfig.getBoolean("backfill");

                    // msgBanner is the value that RecoverDeleted compares with 2 to decide whether
                    // to add its banner.
                    AppConfig.msgBanner = remoteConfig.getLong("msg_banner");
                    AppConfig.msgBack = remoteConfig.getLong("msg_back");

                    AppConfig.splashInter = remoteConfig.getLong("splash_inter");
                    AppConfig.appOpen = remoteConfig.getLong("app_open");

                    AppConfig.slideDownBack = remoteConfig.getLong("slide_down_back");

                    AppConfig.backSingle = remoteConfig.getBoolean("back_single");
                    AppConfig.backSingleInter = remoteConfig.getLong("back_single_inter");
                    AppConfig.backChild = remoteConfig.getBoolean("back_child");
                    AppConfig.backChildInter = remoteConfig.getLong("back_child_inter");

                    // This value is passed to loadSplashAd as a millisecond timeout. For example,
                    // 5000 gives the interstitial up to five seconds to load before MainActivity
                    // opens anyway.
                    long splashTimeoutMillis = remoteConfig.getLong("delay");

                    // These ids overwrite the resource ids seeded in onCreate. idApp gets no
                    // seeded value there.
                    AppConfig.idApp = remoteConfig.getString("id_app");
                    AppConfig.idExit = remoteConfig.getString("id_exit");
                    AppConfig.idSlideDown = remoteConfig.getString("id_slide_down");
                    AppConfig.idMainList = remoteConfig.getString("id_main_list");
                    AppConfig.idBottomNative = remoteConfig.getString("id_bottom_native");
                    AppConfig.idAppOpen = remoteConfig.getString("id_app_open");
                    AppConfig.idMultiDown = remoteConfig.getString("id_multi_down");
                    AppConfig.idVideoNative = remoteConfig.getString("id_video_native");
                    AppConfig.idDownTab = remoteConfig.getString("id_down_tab");
                    AppConfig.idMainBanner = remoteConfig.getString("id_main_banner");
                    AppConfig.idDetailBanner = remoteConfig.getString("id_detail_banner");
                    AppConfig.idZoomBanner = remoteConfig.getString("id_zoom_banner");
                    AppConfig.idMsgBanner = remoteConfig.getString("id_msg_banner");
                    AppConfig.idMsgBack = remoteConfig.getString("id_msg_back");
                    AppConfig.idSplashInter = remoteConfig.getString("id_splash_inter");
                    AppConfig.idBackSingle = remoteConfig.getString("id_back_single");
                    AppConfig.idBackChild = remoteConfig.getString("id_back_child");


                    // Purchased users, and any splash_inter value other than 2, go straight to
                    // MainActivity. finish() removes the splash screen from the back stack.
                    if (!purchased){
                        if (AppConfig.splashInter == 2L) {
                            loadSplashAd(splashTimeoutMillis);
                        }
                        else {
                            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                    else{
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                        finish();
                    }

                }
            });
        }
    }

    /**
     * Races the ad load against a timer of splashTimeoutMillis ms, and whichever finishes first opens
     * MainActivity. Handler() binds to the calling thread's looper.
     */
    public void loadSplashAd(long splashTimeoutMillis) {

        final Handler handler = new Handler();
        final AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConfig.idSplashInter, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("ASD", "splash Down---failed load" + loadAdError.getMessage());
                // On failure, appOpen is set to 2, replacing the value read from remote config.
                AppConfig.appOpen = 2;
                if (!timedOut) {
                    // Cancels the pending timeout runnable so that MainActivity is not started a
                    // second time.
                    handler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                Log.d("ASD", "splash Down---loaded");
                // The loaded ad is stored in AppConfig for use elsewhere and is not shown by this
                // class.
                AppConfig.interstitialAd = ad;
                if (!timedOut) {
                    handler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    finish();
                }
            }
        });

        // The timeout sets timedOut before it navigates, so a load callback that arrives later
        // skips its own navigation. If a callback wins the race first,
        // removeCallbacksAndMessages(null) drops this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                AppConfig.appOpen = 2;
                Log.d("ASD", "PostDelayed Posted--");
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }
        }, splashTimeoutMillis);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Night mode is forced only when the stored flag is true; false leaves the default mode
        // unchanged.
        boolean darkMode = prefs.getBoolean("night", false);
        purchased = prefs.getBoolean(getString(R.string.purchase_key), false);
        if (darkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        // MobileAds.initialize is called from doInBackground, and its completion listener only
        // logs, so no step below depends on initialization having finished.
        AdsInitCallback adsInitCallback = new AdsInitCallback() {
            @Override
            public void doInBackground() {
                MobileAds.initialize(SplashScreenActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.d("ASD", "Mobile Ad initilized");
                    }
                });
            }

            @Override
            public void onPostExecute() {
                Log.d("ASD", "Ads SDK Initialized");
            }

            @Override
            public void onPreExecute() {

            }
        };
        adsInitCallback.execute();


        // Bundled ids are assigned first so that each of these AppConfig ids has a value even when
        // remote config is unavailable. Fetched values replace them later.
        AppConfig.idAppOpen = getString(R.string.app_open);
        AppConfig.idExit = getString(R.string.exit_ad_admob);
        AppConfig.idSlideDown = getString(R.string.adm_slide_down);
        AppConfig.idMainList = getString(R.string.adm_main_list);
        AppConfig.idBottomNative = getString(R.string.adm_bottom_native);
        AppConfig.idMultiDown = getString(R.string.multi_down);
        AppConfig.idVideoNative = getString(R.string.adm_video_native);
        AppConfig.idDownTab = getString(R.string.adm_down_tab);
        AppConfig.idMainBanner = getString( R.string.main_banner) ;
        AppConfig.idDetailBanner = getString( R.string.detail_banner);
        AppConfig.idZoomBanner = getString( R.string.zoom_banner);
        AppConfig.idMsgBanner = getString(R.string.msg_banner);
        AppConfig.idMsgBack = getString(R.string.msg_back);
        AppConfig.idSplashInter = getString(R.string.splash_inter);
        AppConfig.idBackSingle = getString(R.string.back_single);
        AppConfig.idBackChild = getString(R.string.back_child);

        // Remote config is set up only when a Firebase app has been initialized, because
        // FirebaseRemoteConfig.getInstance needs a default app.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            // Both calls are asynchronous and are not awaited before fetchRemoteConfig runs.
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }

        fetchRemoteConfig();




    }


}
