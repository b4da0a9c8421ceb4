package com.taltarex.sav.whmedia.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and shows an app-open ad each time the process comes to the foreground. The flags are
 * static, so they are shared by every instance.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static boolean isShowingAd = false, isLoadingAd=false,isPurchased=false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    private static String adUnitId="";

    public AppOpenManager(Application application) {
        this.application = application;
        adUnitId=AppConfig.idAppOpen;

        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The purchase flag is read once here. A purchase made later takes effect only when a new
        // manager is created.
        isPurchased = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(application.getString(R.string.purchase_key), false);

        Log.d("appopen","App open Initiled--");
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * At most one load runs at a time, and nothing is loaded while an ad is already held.
     */
    public void loadAd() {
        if(isAdAvailable()){return;}
        if(isLoadingAd){return;}
        Log.d("appopen","already loading--");
        isLoadingAd=true;
        // backfill ad unit, tried when the primary one fails to load
        AppOpenAd.AppOpenAdLoadCallback backfillCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                isLoadingAd=false;
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
                Log.d("ASD","backfiuill Load--");

            }
        };

        // If the primary unit fails and ads are enabled, the backfill unit is tried. isLoadingAd
        // stays true until the backfill callback clears it.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if(AppConfig.backfill) {
                    AdRequest request = buildAdRequest();
                    try {
                        AppOpenAd.load(application, application.getString(R.string.bf_app_open), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, backfillCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    isLoadingAd=false;
                }
            }
            @Override
            public void onAdLoaded(AppOpenAd ad) {

                appOpenAd = ad;
                isLoadingAd = false;

            }
        };



        AdRequest request = buildAdRequest();
        try{
        AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    /**
     * When MainActivity is destroyed, both registrations are removed, so no further app-open ads
     * are shown. getLocalClassName is relative to the package, so this matches only when
     * MainActivity sits directly in it.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
        if(activity!=null){
            if(activity.getLocalClassName().equals(MainActivity.class.getSimpleName())){
                if(application!=null) {
                    try {
                        application.unregisterActivityLifecycleCallbacks(this);
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                        Log.d("ASD","Callback Removed--");
            }
        }
    }

    /**
     * The ad unit is re-read on every start and falls back to the resource when the config value
     * is null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("appopen","On Start AppControl");
        adUnitId=AppConfig.idAppOpen;
        adUnitId=adUnitId==null?application.getString(R.string.app_open):adUnitId;
        if(!isPurchased){
        // skipNextOpen suppresses exactly one foreground show and is then reset.
        if (!AppConfig.skipNextOpen) {
            showAdIfAvailable();
        }else{
            AppConfig.skipNextOpen=false;
        }}
        Log.d("appopen","onStart");
    }

    /**
     * If nothing can be shown, this starts a load so an ad is ready for the next foreground.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("appopen", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {


                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // A shown ad cannot be reused, so it is dropped and the next one is
                            // preloaded.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }


                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError){
                            // An ad that failed to show cannot be shown later either, so it is
                            // dropped like a dismissed one and the next one is preloaded.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            AppConfig.sendDecision(application.getPackageName(), application.getString(R.string.pub_id));
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("appopen", "Can not show ad. fetching ad");
            loadAd();
        }
    }


}
