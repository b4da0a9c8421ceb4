// Stand-in for Google Mobile Ads' older UnifiedNativeAd: the same placeholder native ad as nativead.NativeAd.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Here a subclass of nativead.NativeAd; the SDK's is a separate abstract class.
 */
public class UnifiedNativeAd extends NativeAd {

    public UnifiedNativeAd(String headline) {
        super(headline);
    }
}
