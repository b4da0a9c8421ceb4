/*
 * Reacts to a failed primary native ad request on the languages screen. When AppConfig.backfill is
 * on, it builds a second request for the bf_lang_native unit that reuses the same NativeAdView and
 * placeholder frame, and BackfillAdLoadedListener and BackfillAdFailedListener handle its outcome.
 * Otherwise it only stops and hides the shimmer.
 */
package com.taltarex.sav.whmedia.Activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

class ExitAdFailedListener extends com.google.android.gms.ads.AdListener {

    /**
     * These fields are shared with the backfill listeners, which reach the activity's shimmer,
     * analytics and populateNativeAdView through them.
     */
    final LanguagesActivity activity;
    final NativeAdView adView;
    final FrameLayout container;

    ExitAdFailedListener(LanguagesActivity languagesActivity, NativeAdView adView, FrameLayout frameLayout) {
        this.activity = languagesActivity;
        this.adView = adView;
        container = frameLayout;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("ASD", "Exit Main Error--" + loadAdError.getMessage());
        if (AppConfig.backfill) {
            AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.bf_lang_native))
                    .withAdListener(new BackfillAdFailedListener(this, loadAdError))
                    .forNativeAd(new BackfillAdLoadedListener(this))
                    .build();
            // The loader is built either way, but a request is sent only while
            // AppConfig.adsAvailable is set.
            if (AppConfig.adsAvailable) {
                Log.d("ASD", "load Exit ad backfill");
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(View.GONE);
        }
    }
}
