// Stand-in for Google Mobile Ads' AdSize under its obfuscated name g_2.
package com.google.android.gms.ads;

import android.content.Context;

public class g_2 extends AdSize {

    public g_2(int widthDp, int heightDp) {
        super(widthDp, heightDp);
    }

    public static g_2 a(Context context, int widthDp) {
        AdSize size = AdSize.a(context, widthDp);
        return new g_2(size.widthDp, size.heightDp);
    }
}
