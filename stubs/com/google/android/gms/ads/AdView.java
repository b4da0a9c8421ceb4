// Stand-in for Google Mobile Ads' AdView: a banner container; a load shows a placeholder banner naming the unit id and calls onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.deliver(adUnitId, this::showPlaceholder, error -> adListener.onAdFailedToLoad(error));
    }

    private void showPlaceholder() {
        TextView banner = new TextView(getContext());
        banner.setText(adUnitId);
        banner.setGravity(Gravity.CENTER);
        // A tap only reports onAdClicked; the SDK also opens the ad's destination.
        banner.setOnClickListener(v -> adListener.onAdClicked());
        float density = getResources().getDisplayMetrics().density;
        // Without a size the banner fills the width, whereas the SDK throws if size or unit id is
        // unset at loadAd.
        int width = adSize == null ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(adSize.widthDp * density);
        int height = adSize == null ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(adSize.heightDp * density);
        removeAllViews();
        addView(banner, new LayoutParams(width, height, Gravity.CENTER));
        adListener.onAdLoaded();
    }
}
