// Stand-in for Audience Network's InterstitialAd under its obfuscated name i: a() loads a placeholder (onAdLoaded on the main looper), c() shows it (displayed, impression, dismissed), b() destroys.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i implements a_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private k listener;
    private boolean loaded;

    public i(Context context, String placementId) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    public void a() {
        main.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.c(this);
            }
        });
    }

    /** Shows a loaded ad once; returns false when there is nothing to show. */
    public boolean c() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.a(this);
                listener.e(this);
                listener.b(this);
            }
        });
        return true;
    }

    public void b() {
        listener = null;
        loaded = false;
    }
}
