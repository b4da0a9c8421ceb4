// Stand-in for Google Mobile Ads' AdListener: a() is onAdClicked, i() is onAdLoaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void i() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
