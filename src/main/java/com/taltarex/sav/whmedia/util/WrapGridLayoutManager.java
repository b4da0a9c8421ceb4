package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean L1() {
        return false;
    }

    @Override
    public void X0(RecyclerView.w recycler, RecyclerView.a0 state) {
        try {
            super.X0(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in --------RecyclerView");
        }
    }
}
