// Stand-in for Google Mobile Ads' AdView under its obfuscated name i (b(request) is loadAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class i extends AdView {

    public i(Context context) {
        super(context);
    }

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(AdRequest request) {
        loadAd(request);
    }
}
