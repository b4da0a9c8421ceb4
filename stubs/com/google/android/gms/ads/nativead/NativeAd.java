// Stand-in for Google Mobile Ads' NativeAd: a placeholder native ad whose headline is the unit id.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    /** Precision type of a value that is not known to be exact. */
    private static final int PRECISION_UNKNOWN = 0;

    private final String headline;
    private final MediaContent mediaContent = new MediaContent();
    private OnPaidEventListener paidEventListener;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /** A placeholder has no body, call to action or icon. */
    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    /** Destroys the ad: no further events are reported. */
    public void destroy() {
        // Only drops the paid listener; the SDK also releases the ad's resources.
        paidEventListener = null;
    }

    /** Called when the ad is bound to its view: the impression is reported as paid, with no known value. */
    void recordImpression() {
        if (paidEventListener != null) {
            // Reports zero micros in USD, whereas the SDK reports the impression's estimated
            // earnings.
            paidEventListener.onPaidEvent(new AdValue(0L, "USD", PRECISION_UNKNOWN));
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
