// Stand-in for Audience Network's InterstitialAd: loadAd() loads a placeholder (onAdLoaded on the main looper), show() shows it (displayed, impression, dismissed), destroy() destroys it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /** Shows a loaded ad once; returns false when there is nothing to show. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // All three callbacks fire together on one main-loop turn; Audience Network calls
        // onInterstitialDismissed only once the user closes the ad.
        main.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
