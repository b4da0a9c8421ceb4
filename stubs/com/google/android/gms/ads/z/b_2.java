// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback under its obfuscated name z.b_2 (a(error) failed, b(ad) loaded).
package com.google.android.gms.ads.z;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.m;

public abstract class b_2 extends InterstitialAdLoadCallback {

    public void a(m error) {
        a((LoadAdError) error);
    }

    public void a(LoadAdError error) {
        onAdFailedToLoad(error);
    }

    public void b(a_2 ad) {
        onAdLoaded(ad);
    }
}
