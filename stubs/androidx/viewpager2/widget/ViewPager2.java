// Stand-in for AndroidX ViewPager2: shows one page of its RecyclerView adapter at a time, pages by swipe or setCurrentItem and tells its callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each page is a view holder of the adapter, made and bound while it is within the offscreen limit of the current
 * page and dropped after. The current page fills the pager; the others sit one page further along the orientation.
 */
public class ViewPager2 extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private RecyclerView.Adapter adapter;
    private final Map<Integer, RecyclerView.ViewHolder> pages = new TreeMap<>();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebind();
        }
    };
    private final int orientation;
    private final int touchSlop;
    private int current;
    /**
     * This starts at 0, so only the current page exists. The library's default is
     * OFFSCREEN_PAGE_LIMIT_DEFAULT, which is -1 and leaves caching to its RecyclerView.
     */
    private int offscreenLimit;
    private boolean userInputEnabled = true;
    private boolean dragging;
    private float downX, downY;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        orientation = a.getInt(0, ORIENTATION_HORIZONTAL);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            populate();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** The page is shown at once; a smooth move reports settling, then idle. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        if (smoothScroll) {
            // Settling and idle are sent together here with no scroll in between. The library
            // animates the smooth scroll and sends idle only when it ends.
            dispatchState(SCROLL_STATE_SETTLING);
        }
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(item);
        }
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrolled(item, 0f, 0);
        }
        if (smoothScroll) {
            dispatchState(SCROLL_STATE_IDLE);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    /** false: swipes no longer change the page (setCurrentItem still does). */
    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public void setOffscreenPageLimit(int limit) {
        // Values below 0 are clamped here, but the library throws IllegalArgumentException for any
        // value below 1 other than -1.
        offscreenLimit = Math.max(0, limit);
        populate();
    }

    /** Binds the kept pages again after a data change; pages whose view type changed are made anew. */
    private void rebind() {
        int count = adapter.getItemCount();
        current = Math.max(0, Math.min(current, count - 1));
        for (Iterator<Map.Entry<Integer, RecyclerView.ViewHolder>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, RecyclerView.ViewHolder> page = it.next();
            int pos = page.getKey();
            if (pos < count && adapter.getItemViewType(pos) == page.getValue().getItemViewType()) {
                adapter.bindViewHolder(page.getValue(), pos);
            } else {
                removeView(page.getValue().itemView);
                it.remove();
            }
        }
        populate();
    }

    /** Makes the pages within the offscreen limit of the current one and drops the others. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (Iterator<Map.Entry<Integer, RecyclerView.ViewHolder>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, RecyclerView.ViewHolder> page = it.next();
            if (page.getKey() >= count || Math.abs(page.getKey() - current) > offscreenLimit) {
                removeView(page.getValue().itemView);
                it.remove();
            }
        }
        for (int pos = Math.max(0, current - offscreenLimit); pos <= current + offscreenLimit && pos < count; pos++) {
            if (!pages.containsKey(pos)) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(pos));
                // Every page is forced to match_parent here. The library keeps the holder's own
                // layout params and throws IllegalStateException if a page does not fill the
                // pager.
                addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                pages.put(pos, holder);
                adapter.bindViewHolder(holder, pos);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l - getPaddingLeft() - getPaddingRight();
        int h = b - t - getPaddingTop() - getPaddingBottom();
        for (Map.Entry<Integer, RecyclerView.ViewHolder> page : pages.entrySet()) {
            int offset = page.getKey() - current;
            int left = getPaddingLeft() + (orientation == ORIENTATION_HORIZONTAL ? offset * w : 0);
            int top = getPaddingTop() + (orientation == ORIENTATION_VERTICAL ? offset * h : 0);
            page.getValue().itemView.layout(left, top, left + w, top + h);
        }
    }

    private void dispatchState(int state) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return userInputEnabled && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!userInputEnabled || adapter == null) {
            return false;
        }
        track(ev);
        return true;
    }

    /** Follows a swipe along the orientation; releasing it past a third of the page turns the page. */
    private boolean track(MotionEvent ev) {
        boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        float moved = horizontal ? ev.getX() - downX : ev.getY() - downY;
        float across = horizontal ? ev.getY() - downY : ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(moved) > touchSlop && Math.abs(moved) > Math.abs(across)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dispatchState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int extent = horizontal ? getWidth() : getHeight();
                    int before = current;
                    // Only a release past a third of the pager turns the page here. The library's
                    // snapping also turns it on a fling or past half a page.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > extent / 3f) {
                        setCurrentItem(current + (moved < 0 ? 1 : -1), true);
                    }
                    if (current == before) {
                        dispatchState(SCROLL_STATE_IDLE);
                    }
                }
                break;
        }
        return dragging;
    }

    /** Page callbacks; the scroll state is 0 idle, 1 dragging, 2 settling. */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
