/*
 * Reports a paid impression of the backfill native ad to Firebase Analytics as a
 * paid_ad_impression event, carrying the value in micros, the currency code and the precision
 * type.
 */
package com.taltarex.sav.whmedia.Activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taltarex.sav.whmedia.R;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class BackfillPaidEventListener implements OnPaidEventListener {
    final BackfillAdLoadedListener loadedListener;

    BackfillPaidEventListener(BackfillAdLoadedListener backfillAdLoadedListener) {
        loadedListener = backfillAdLoadedListener;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        // The unit id logged is the backfill unit bf_lang_native rather than the primary one, so
        // revenue is credited to the request that actually served the ad.
        params.putString("adunitid", loadedListener.exitListener.activity.getString(R.string.bf_lang_native));
        loadedListener.exitListener.activity.analytics.logEvent("paid_ad_impression", params);
    }
}
