// Stand-in for Audience Network's NativeBannerAd under its obfuscated name n: b() loads a placeholder named after the placement id (onAdLoaded on the main looper).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n implements a_2 {
    final String placementId;
    private d listener;

    public n(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c(this);
            }
        });
    }
}
