// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: hears MobileAds.initialize finish.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
