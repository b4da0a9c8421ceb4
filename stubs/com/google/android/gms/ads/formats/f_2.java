// Stand-in for Google Mobile Ads' native ad under its older obfuscated name formats.f_2.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.nativead.NativeAd;

public class f_2 extends NativeAd {

    public f_2(String headline) {
        super(headline);
    }
}
