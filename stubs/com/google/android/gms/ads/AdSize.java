// Stand-in for Google Mobile Ads' AdSize: a banner size in dp; the anchored adaptive size keeps the given width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Height is fixed at 50 dp; the SDK derives it from the screen.
        return new AdSize(widthDp, BANNER_HEIGHT_DP);
    }
}
