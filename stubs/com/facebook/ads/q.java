// Stand-in for Audience Network's NativeAdsManager under its obfuscated name q: a() requests the ads; with no listener to hand them to, the request is only logged.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class q {
    private final String placementId;
    private final int count;

    public q(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void a() {
        Log.d("AudienceNetwork", "load " + count + " ads for " + placementId);
    }
}
