/*
 * Serves ViewPager2 pages from the static OpenPostDetailsActivity.postList, whose entries are
 * either post JSONObjects, shown by ContentFragment, or NativeAd objects, shown by
 * NativeAdFragment. Each page gets its index as "parent", and the page at selectedPosition also
 * gets "current". Item ids join index and entry identity so the pager's fragment cache follows
 * list changes.
 */
package com.taltarex.sav.whmedia.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Fragment.ContentFragment;
import com.taltarex.sav.whmedia.Fragment.NativeAdFragment;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class PostPagerAdapter extends FragmentStateAdapter {

    /**
     * -1 flags no page as current; setSelectedPosition must run before a page is created to affect
     * it.
     */
    int selectedPosition = -1;

    public PostPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Object object = OpenPostDetailsActivity.postList.get(position);

        if (object instanceof JSONObject) {
            Fragment fragment = new ContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("parent",position);
            if (selectedPosition==position)
                bundle.putBoolean("current",true);

            fragment.setArguments(bundle);
            return fragment;
        } else {
            // Entries that are not posts are native ads
            NativeAd nativeAd = (NativeAd) object;
            NativeAdFragment nativeAdFragment = new NativeAdFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("parent",position);
            nativeAdFragment.setNativeAd(nativeAd);
            nativeAdFragment.setArguments(bundle);
            return nativeAdFragment;
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * A page is its entry at its index, so a page whose entry was removed, inserted or moved is
     * made again and its "parent" index stays true.
     */
    @Override
    public long getItemId(int position) {
        // Index in the high 32 bits, identity hash of the entry in the low 32. Example: index 3
        // with hash 0x1A2B gives 0x0000000300001A2B. Two distinct objects can share a hash, so a
        // match is likely but not certain.
        return ((long) position << 32) | (System.identityHashCode(OpenPostDetailsActivity.postList.get(position)) & 0xffffffffL);
    }

    @Override
    public boolean containsItem(long itemId) {
        // The unsigned shift recovers the index; the id is kept only if the same entry still sits
        // at that index.
        int position = (int) (itemId >>> 32);
        return position < getItemCount() && getItemId(position) == itemId;
    }

    @Override
    public int getItemCount() {
        return OpenPostDetailsActivity.postList.size();
    }
}
