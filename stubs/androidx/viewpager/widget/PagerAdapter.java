// Stand-in for AndroidX PagerAdapter: supplies the pages of a ViewPager.
package androidx.viewpager.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pager calls startUpdate, then instantiateItem/destroyItem for the pages entering/leaving its range,
 * setPrimaryItem for the page shown, and finishUpdate; isViewFromObject tells which child view is which page.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(ViewGroup container) {
    }

    /** Adds the page for position to container; returns the object that stands for it. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem is not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem is not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public Parcelable saveState() {
        return null;
    }

    /** Where an existing page moved to after a data change; POSITION_NONE drops it. */
    public int getItemPosition(Object object) {
        // The ViewPager here never calls this, and this adapter has no notifyDataSetChanged. The
        // library's ViewPager asks this for each page after that call.
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
