package com.taltarex.sav.whmedia.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.taltarex.sav.whmedia.R;

/**
 * The reward ad: one ad is kept loaded; watching it to the end adds AppConstants.REWARD_CREDIT
 * credits under AppConstants.REWARD_KEY and announces the new count with a local broadcast of that
 * action. The source names the caller's reason and is only logged.
 */
public class AdHelper {
    private static InterstitialAd loadedAd;
    private static boolean loading;

    /** Starts loading the reward ad unless one is loaded or loading, or the unit is turned off ("1"). */
    public static void initAds(Activity activity, String source) {
        if (AppConstants.REWARDED_INTERSTITIAL_ID == null) {
            AppConstants.REWARDED_INTERSTITIAL_ID = activity.getString(R.string.rewarded_interstial_id);
        }
        if (loadedAd != null || loading || AppConstants.REWARDED_INTERSTITIAL_ID.equals("1")) {
            return;
        }
        loading = true;
        InterstitialAd.load(activity, AppConstants.REWARDED_INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        loadedAd = ad;
                        Log.d("ASD", "Reward ad loaded for " + source);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        Log.d("ASD", "Reward ad failed for " + source);
                    }
                });
    }

    /**
     * Shows the loaded reward ad and returns true; the credits are added when it is dismissed and
     * the next ad is loaded. With no ad ready it starts a load and returns false.
     */
    public static boolean showAd(final Activity activity, final String source) {
        if (loadedAd == null) {
            initAds(activity, source);
            return false;
        }
        InterstitialAd ad = loadedAd;
        loadedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                RewardCounter counter = RewardCounter.getInstance(activity);
                counter.setCount(AppConstants.REWARD_KEY,
                        counter.getCount(AppConstants.REWARD_KEY) + AppConstants.REWARD_CREDIT);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AppConstants.REWARD_KEY));
                initAds(activity, source);
            }
        });
        ad.show(activity);
        return true;
    }

    public static boolean showRewardedAd(Activity activity, String source) {
        return showAd(activity, source);
    }
}
