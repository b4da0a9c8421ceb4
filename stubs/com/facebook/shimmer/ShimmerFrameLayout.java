// Stand-in for Facebook Shimmer's ShimmerFrameLayout: a FrameLayout whose shimmer is a repeating fade of its content.
package com.facebook.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private ObjectAnimator shimmer;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Attributes are not read and nothing shimmers until startShimmer, whereas Shimmer starts by
     * itself once attached unless auto-start is off.
     */
    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        if (shimmer != null) {
            return;
        }
        shimmer = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        shimmer.setDuration(1000);
        shimmer.setRepeatCount(ValueAnimator.INFINITE);
        shimmer.setRepeatMode(ValueAnimator.REVERSE);
        shimmer.start();
    }

    public void stopShimmer() {
        if (shimmer != null) {
            shimmer.cancel();
            shimmer = null;
            setAlpha(1f);
        }
    }

    public boolean isShimmerStarted() {
        return shimmer != null;
    }
}
