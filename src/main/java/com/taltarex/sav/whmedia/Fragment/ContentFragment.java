package com.taltarex.sav.whmedia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.ProfilePagerAdapter;

import cn.jzvd.w;

/**
 * Hosts a horizontal ViewPager2 of profile pages. "parent" and "current" from t() set the selected
 * position and the flag passed to the adapter.
 */
public class ContentFragment extends Fragment {

    public ViewPager2 viewPager;
    Activity activity;
    public int position;
    int lastIndex = -1;
    boolean isCurrent = false;

    public ProfilePagerAdapter pagerAdapter;

    @Override
    public void B0() {
        super.B0();
        activity = null;
        w.releaseAllVideos();
    }

    /**
     * position and isCurrent are re-read from t() on every visibility change, not only when the
     * view is created.
     */
    @Override
    public void M1(boolean isVisibleToUser) {
        super.M1(isVisibleToUser);
        position = t().getInt("parent", 0);
        isCurrent = t().getBoolean("current", false);
        Log.d("ASD", "Content Visible-----" + position);
    }


    /**
     * The bundle is cleared after super has written to it, so the entries super added are dropped
     * too.
     */
    @Override
    public void P0(Bundle outState) {
        super.P0(outState);
        // Keep nothing in the saved state.
        outState.clear();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);

        position = t().getInt("parent", 0);
        isCurrent = t().getBoolean("current", false);

        viewPager = view.findViewById(R.id.vpHorizontal);
        // The adapter is fully configured before it is attached. The pager then always opens on
        // page 0, whatever position holds.
        pagerAdapter = new ProfilePagerAdapter(u(), c());
        pagerAdapter.setSelectedPosition(position);
        pagerAdapter.init(activity, isCurrent);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        return view;
    }
}
