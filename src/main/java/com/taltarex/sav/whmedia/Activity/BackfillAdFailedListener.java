/*
 * Handles a failed backfill native ad request on the languages screen. It stops and hides the
 * shimmer, so the ad slot stays empty, and logs the primary request's error passed in through the
 * constructor.
 */
package com.taltarex.sav.whmedia.Activity;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

class BackfillAdFailedListener extends com.google.android.gms.ads.AdListener {
    final ExitAdFailedListener exitListener;
    final LoadAdError loadError;

    BackfillAdFailedListener(ExitAdFailedListener exitAdFailedListener, LoadAdError loadAdError) {
        exitListener = exitAdFailedListener;
        loadError = loadAdError;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Reaches the screen through the primary listener's activity reference, and no further
        // request is made after this.
        exitListener.activity.shimmerLayout.stopShimmer();
        exitListener.activity.shimmerLayout.setVisibility(View.GONE);
        // Logs the error of the main request that triggered this backfill
        Log.d("ASD", "Exit bf Error--" + loadError.getMessage());
    }
}
