/*
 * GridLayoutManager that turns off predictive item animations and catches
 * IndexOutOfBoundsException during layout, logging it instead of letting it crash the app.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * With predictive animations off, RecyclerView skips the pre-layout pass when the adapter
     * changes.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in --------RecyclerView");
        }
    }
}
