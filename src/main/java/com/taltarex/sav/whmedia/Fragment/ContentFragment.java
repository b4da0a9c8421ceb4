/*
 * Builds a ProfilePagerAdapter on the child fragment manager and lifecycle, and gives it the
 * "parent" position, the "current" flag and the attached activity before showing it in a
 * ViewPager2 that starts at page 0. Once the view exists, the host reads and sets the page through
 * getCurrentItem and setCurrentItem. Detaching clears the activity reference and calls
 * Jzvd.releaseAllVideos.
 */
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

import cn.jzvd.Jzvd;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.ProfilePagerAdapter;

/**
 * Hosts a horizontal ViewPager2 of profile pages. "parent" and "current" from getArguments() set
 * the selected position and the flag passed to the adapter.
 */
public class ContentFragment extends Fragment {

    public ViewPager2 viewPager;
    /**
     * Set in onAttach only when the context is an AppCompatActivity, otherwise it stays null; this
     * is the value passed to the adapter's init.
     */
    Activity activity;
    public int position;
    int lastIndex = -1;
    boolean isCurrent = false;

    public ProfilePagerAdapter pagerAdapter;

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        Jzvd.releaseAllVideos();
    }

    /**
     * position and isCurrent are re-read from getArguments() on every visibility change, not only
     * when the view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        position = getArguments().getInt("parent", 0);
        isCurrent = getArguments().getBoolean("current", false);
        Log.d("ASD", "Content Visible-----" + position);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep nothing in the saved state.
        outState.clear();
    }

    /**
     * viewPager is assigned in onCreateView, so this method and setCurrentItem need the view to
     * have been created.
     */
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

        position = getArguments().getInt("parent", 0);
        isCurrent = getArguments().getBoolean("current", false);

        viewPager = view.findViewById(R.id.vpHorizontal);
        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), getLifecycle());
        // The selected position and init are applied before setAdapter, so the adapter is set up
        // before the ViewPager2 receives it.
        pagerAdapter.setSelectedPosition(position);
        pagerAdapter.init(activity, isCurrent);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        return view;
    }
}
