package com.taltarex.sav.whmedia.util;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * onLayoutChildren() never lets an IndexOutOfBoundsException escape, and supportsPredictiveItemAnimations() always
 * returns false.
 */
public class WrapLinearLayoutMan extends LinearLayoutManager {
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Layout can throw IndexOutOfBoundsException when the data changes mid-layout; log it instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only this fixed message is logged; the exception's stack trace is dropped.
            Log.e("TAG", "meet a IOOBE in --------RecyclerView");
        }
    }

    protected WrapLinearLayoutMan() {
        super(null);
    }
}
