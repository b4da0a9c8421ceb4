// Stand-in for Audience Network's NativeBannerAdView under its obfuscated name o: a(context, ad, type) renders the ad as a view of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class o {

    public static View a(Context context, n ad, a_2 type) {
        TextView view = new TextView(context);
        view.setText(ad.placementId);
        view.setGravity(Gravity.CENTER);
        int height = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** The view's type, by height. */
    public enum a_2 {
        HEIGHT_100(100);

        final int heightDp;

        a_2(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}
