/*
 * Shows a backfill native ad once it loads. It hooks up revenue logging, stops and hides the
 * shimmer, and fills the NativeAdView prepared for the primary request through
 * LanguagesActivity.populateNativeAdView. It then swaps that view into the placeholder frame.
 */
package com.taltarex.sav.whmedia.Activity;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

class BackfillAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    final ExitAdFailedListener exitListener;

    BackfillAdLoadedListener(ExitAdFailedListener exitAdFailedListener) {
        exitListener = exitAdFailedListener;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        Log.d("ASD", "Main Exit BF loaded--");
        nativeAd.setOnPaidEventListener(new BackfillPaidEventListener(this));
        exitListener.activity.shimmerLayout.stopShimmer();
        exitListener.activity.shimmerLayout.setVisibility(View.GONE);
        exitListener.activity.populateNativeAdView(nativeAd, exitListener.adView);
        // The frame is emptied first so that it holds only this ad view.
        exitListener.container.removeAllViews();
        exitListener.container.addView(exitListener.adView);
    }
}
