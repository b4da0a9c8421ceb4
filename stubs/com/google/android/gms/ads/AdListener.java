// Stand-in for Google Mobile Ads' AdListener: hears a banner or native ad loaded, clicked or failing to load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
