// Stand-in for Audience Network's NativeBannerAdView: render(context, ad, type) renders the ad as a view of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeBannerAdView {

    public static View render(Context context, NativeBannerAd ad, NativeBannerAdView.Type type) {
        TextView view = new TextView(context);
        // Shows the placement id as text; Audience Network renders the ad's icon, title and call
        // to action.
        view.setText(ad.placementId);
        view.setGravity(Gravity.CENTER);
        int height = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** The view's type, by height. */
    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}
