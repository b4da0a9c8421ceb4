// Stand-in for Google Mobile Ads' NativeAd under its obfuscated name b_2.
package com.google.android.gms.ads.nativead;

public class b_2 extends NativeAd {

    public b_2(String headline) {
        super(headline);
    }
}
