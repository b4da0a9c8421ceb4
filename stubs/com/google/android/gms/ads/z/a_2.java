// Stand-in for Google Mobile Ads' InterstitialAd under its obfuscated name z.a_2 (static a(...) is load).
package com.google.android.gms.ads.z;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class a_2 extends InterstitialAd {

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        MobileAds.deliver(adUnitId, () -> loadCallback.b(new a_2()), loadCallback::a);
    }
}
