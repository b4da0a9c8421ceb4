package com.taltarex.sav.whmedia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import b.e.b.b.g.d_2;
import b.e.b.b.g.i;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AdsInitCallback;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.z.a_2;
import com.google.android.gms.ads.z.b_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Launch screen. It applies the saved night setting, starts the ads SDK, fills ad unit ids from
 * resources, replaces them with remote config values, and then moves on to MainActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {
    SharedPreferences prefs;
    boolean purchased = false;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Set only by the timeout runnable. Once it is true, the ad load callbacks no longer open
     * MainActivity, because the timeout has already done so.
     */
    boolean timedOut = false;

    /**
     * Runs only when onCreate created remoteConfig. Otherwise nothing here is called.
     */
    private void fetchRemoteConfig() {
        if (remoteConfig != null) {
            remoteConfig.c().b(this, new d_2<Boolean>() {
                @Override
                public void a(@NonNull i<Boolean> task) {
                    Log.d("ASD", "Config params updated----");

                    // Values come from the fetched remote config, or from the XML defaults set in
                    // onCreate.
                    AppConfig.adsAvailable = remoteConfig.e("adsavailable");
                    AppConfig.downDiaAd = remoteConfig.e("downDiaAd");
                    AppConfig.downDiaIH = remoteConfig.e("downDiaIH");
                    AppConfig.downloadAd = remoteConfig.e("downloadAd");
                    AppConfig.disApps = remoteConfig.e("disapps");


                    AppConfig.exitAd = remoteConfig.i("exit_Ad");
                    AppConfig.mainList = remoteConfig.i("main_list");
                    AppConfig.mainBottom = remoteConfig.i("main_bottom");
                    AppConfig.downTabNat = remoteConfig.i("down_Tab_nat");
                    AppConfig.downTabPop = remoteConfig.e("down_tab_pop");
                    AppConfig.downPopInterval = remoteConfig.i("down_pop_interval");
                    AppConfig.email = remoteConfig.j("email");

                    AppConfig.interVideo = remoteConfig.i("inter_video");
                    AppConfig.interVidVal = remoteConfig.i("inter_vidval");
                    AppConfig.multiDown = remoteConfig.i("multi_down");
                    AppConfig.zoomBanner = remoteConfig.i("zoom_banner");
                    AppConfig.mainBanner = remoteConfig.i("main_banner");
                    AppConfig.detailBanner = remoteConfig.i("detail_banner");
                    AppConfig.backfill = remoteConfig.e("backfill");

                    AppConfig.msgBanner = remoteConfig.i("msg_banner");
                    AppConfig.msgBack = remoteConfig.i("msg_back");

                    AppConfig.splashInter = remoteConfig.i("splash_inter");
                    AppConfig.appOpen = remoteConfig.i("app_open");

                    AppConfig.slideDownBack = remoteConfig.i("slide_down_back");

                    AppConfig.backSingle = remoteConfig.e("back_single");
                    AppConfig.backSingleInter = remoteConfig.i("back_single_inter");
                    AppConfig.backChild = remoteConfig.e("back_child");
                    AppConfig.backChildInter = remoteConfig.i("back_child_inter");

                    // Passed to loadSplashAd as the Handler delay in milliseconds before giving up
                    // on the splash ad.
                    long postDelayed = remoteConfig.i("delay");

                    // These overwrite the resource ids that onCreate assigned as fallbacks.
                    AppConfig.idApp = remoteConfig.j("id_app");
                    AppConfig.idExit = remoteConfig.j("id_exit");
                    AppConfig.idSlideDown = remoteConfig.j("id_slide_down");
                    AppConfig.idMainList = remoteConfig.j("id_main_list");
                    AppConfig.idBottomNative = remoteConfig.j("id_bottom_native");
                    AppConfig.idAppOpen = remoteConfig.j("id_app_open");
                    AppConfig.idMultiDown = remoteConfig.j("id_multi_down");
                    AppConfig.idVideoNative = remoteConfig.j("id_video_native");
                    AppConfig.idDownTab = remoteConfig.j("id_down_tab");
                    AppConfig.idMainBanner = remoteConfig.j("id_main_banner");
                    AppConfig.idDetailBanner = remoteConfig.j("id_detail_banner");
                    AppConfig.idZoomBanner = remoteConfig.j("id_zoom_banner");
                    AppConfig.idMsgBanner = remoteConfig.j("id_msg_banner");
                    AppConfig.idMsgBack = remoteConfig.j("id_msg_back");
                    AppConfig.idSplashInter = remoteConfig.j("id_splash_inter");
                    AppConfig.idBackSingle = remoteConfig.j("id_back_single");
                    AppConfig.idBackChild = remoteConfig.j("id_back_child");


                    // Only a user who has not purchased and has splashInter equal to 2 waits for
                    // the splash ad. Every other case opens MainActivity at once and finishes.
                    if (!purchased){
                        if (AppConfig.splashInter == 2L) {
                            loadSplashAd(postDelayed);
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
     * Races the ad load against a timer of postDelayed ms, and whichever finishes first opens
     * MainActivity. Handler() binds to the calling thread's looper.
     */
    public void loadSplashAd(long postDelayed) {

        final Handler handler = new Handler();
        final AdRequest adRequest = new AdRequest.Builder().c();
        a_2.a(this, AppConfig.idSplashInter, adRequest, new b_2() {
            @Override
            public void a(LoadAdError loadAdError) {
                super.a(loadAdError);
                Log.d("ASD", "splash Down---failed load" + loadAdError.c());
                // appOpen is set to 2 both on load failure and on timeout.
                AppConfig.appOpen = 2;
                if (!timedOut) {
                    // Cancels the pending timeout so MainActivity is not started a second time.
                    handler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void b(a_2 appOpenAd) {
                super.b(appOpenAd);
                Log.d("ASD", "splash Down---loaded");
                // Stored on every successful load, even after the timeout fired, so the ad remains
                // available later.
                AppConfig.interstitialAd = appOpenAd;
                if (!timedOut) {
                    handler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    finish();
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer does not check whether a callback already ran. It relies on the
                // callbacks having removed it first.
                timedOut = true;
                AppConfig.appOpen = 2;
                Log.d("ASD", "PostDelayed Posted--");
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }
        }, postDelayed);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean darkMode = prefs.getBoolean("night", false);
        purchased = prefs.getBoolean(getString(R.string.purchase_key), false);
        // Applied in onCreate before any view is inflated.
        if (darkMode)
            AppCompatDelegate.setDefaultNightMode(2);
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


        // These resource values are fallbacks for when remote config is unavailable or omits a
        // key.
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

        // Remote config is created only when at least one FirebaseApp exists. Otherwise
        // remoteConfig stays null.
        if (!FirebaseApp.j(this).isEmpty()) {
            remoteConfig = FirebaseRemoteConfig.g();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .e(3600L)
                    .c();
            remoteConfig.v(configSettings);
            remoteConfig.w(R.xml.remote_config_defaults);
        }

        fetchRemoteConfig();




    }


}
