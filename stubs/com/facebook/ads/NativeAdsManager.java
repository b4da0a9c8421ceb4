// Stand-in for Audience Network's NativeAdsManager: loadAds() requests the ads; with no listener to hand them to, the request is only logged.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class NativeAdsManager {
    private final String placementId;
    private final int count;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void loadAds() {
        Log.d("AudienceNetwork", "load " + count + " ads for " + placementId);
    }
}
