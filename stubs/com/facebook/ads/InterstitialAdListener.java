// Stand-in for Audience Network's InterstitialAdListener: hears an interstitial displayed or dismissed, plus the AdListener calls.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
