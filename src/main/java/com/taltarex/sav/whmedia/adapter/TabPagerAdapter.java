/*
 * Creates one MixedMediaFragment per entry of titles for a ViewPager2, giving each the shared
 * title under "tit", its position under "ind" and the same page request listener. The page count
 * follows titles.size(), but the titles' text is never passed to the fragments.
 */
package com.taltarex.sav.whmedia.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.taltarex.sav.whmedia.Fragment.MixedMediaFragment;
import com.taltarex.sav.whmedia.MainActivity;

import java.util.List;

public class TabPagerAdapter extends FragmentStateAdapter {

    List<String> titles;
    String title;
    MainActivity.PageRequestListener listener;

    public TabPagerAdapter(@NonNull Fragment fragment, List<String> titles, String title, MainActivity.PageRequestListener listener) {
        super(fragment);
        this.titles = titles;
        this.listener = listener;
        this.title = title;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("tit", title);
        // Fragments differ only by ind: three titles give 0, 1 and 2, all with the same tit.
        bundle.putInt("ind", position);
        MixedMediaFragment fragment = new MixedMediaFragment();
        fragment.setTabListener(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
