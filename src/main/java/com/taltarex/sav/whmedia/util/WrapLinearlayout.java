/*
 * LinearLayoutManager with the same two changes as the grid variant. Predictive item animations
 * are disabled, and an IndexOutOfBoundsException thrown while laying out children is caught and
 * logged, so a mismatch between adapter data and laid-out positions does not crash the app.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapLinearlayout extends LinearLayoutManager {

    public WrapLinearlayout(Context context) {
        super(context);
    }

    public WrapLinearlayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Used when the manager is named in XML; attributes such as orientation are read from attrs.
     */
    public WrapLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
