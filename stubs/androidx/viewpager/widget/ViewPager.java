// Stand-in for AndroidX ViewPager: shows one page of its adapter at a time, keeps the pages around it, pages by swipe or setCurrentItem and tells its listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pages sit side by side, page i at i widths; the pager scrolls to the current one. The pages within the offscreen
 * limit of the current one are instantiated, the others destroyed.
 */
public class ViewPager extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private final Map<Integer, Object> pages = new TreeMap<>();
    private int current;
    private int offscreenLimit = 1;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && !pages.isEmpty()) {
            this.adapter.startUpdate(this);
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                this.adapter.destroyItem(this, page.getKey(), page.getValue());
            }
            this.adapter.finishUpdate(this);
        }
        pages.clear();
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        populate();
    }

    /**
     * The page changes at once with no scroll animation, unlike the library, which smooth-scrolls
     * once it has been laid out.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrolled(item, 0f, 0);
            }
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Pages are drawn in child order either way. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        transformPages();
    }

    /** Instantiates the pages in range of the current one, destroys the rest and marks the primary one. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            if (page.getKey() >= count || Math.abs(page.getKey() - current) > offscreenLimit) {
                adapter.destroyItem(this, page.getKey(), page.getValue());
                it.remove();
            }
        }
        for (int pos = Math.max(0, current - offscreenLimit); pos <= current + offscreenLimit && pos < count; pos++) {
            if (!pages.containsKey(pos)) {
                pages.put(pos, adapter.instantiateItem(this, pos));
            }
        }
        if (pages.containsKey(current)) {
            adapter.setPrimaryItem(this, current, pages.get(current));
        }
        adapter.finishUpdate(this);
        requestLayout();
        scrollTo(current * pageWidth(), 0);
        transformPages();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            if (adapter.isViewFromObject(child, page.getValue())) {
                return page.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + Math.max(0, positionOf(child)) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) {
            scrollTo(current * width, 0);
        }
        transformPages();
    }

    /** Gives each page its position relative to the shown one (0 shown, -1 one page left, 1 one page right). */
    private void transformPages() {
        int width = pageWidth();
        if (transformer == null || width <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (positionOf(child) >= 0) {
                transformer.transformPage(child, (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) width);
            }
        }
    }

    private void dispatchState(int state) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int width = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragging && width > 0) {
                    int x = (int) (current * width - (ev.getX() - downX));
                    x = Math.max(0, Math.min(x, (adapter.getCount() - 1) * width));
                    scrollTo(x, 0);
                    transformPages();
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onPageScrolled(x / width, (x % width) / (float) width, x % width);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getX() - downX : 0;
                    // Only the release distance decides here, a third of a width either way. The
                    // library also turns the page on a fling by its velocity, and without a fling
                    // it needs the drag past about 0.6 of a page.
                    int target = moved < -width / 3f ? current + 1 : moved > width / 3f ? current - 1 : current;
                    // Settling and idle are sent back to back here, while the library sends idle
                    // only when its settle animation ends.
                    dispatchState(SCROLL_STATE_SETTLING);
                    setCurrentItem(target);
                    scrollTo(current * width, 0);
                    transformPages();
                    dispatchState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return true;
    }

    /** A horizontal move past the touch slop starts a drag. */
    private void startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        // The library starts a drag only when the horizontal move is over the slop and over twice
        // the vertical one, and it leaves the gesture to children that can scroll that way. Here
        // any mostly horizontal move past the slop will do.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            dispatchState(SCROLL_STATE_DRAGGING);
        }
    }

    /** Told when the pager scrolls, when its scroll state changes (0 idle, 1 dragging, 2 settling) and when a page is selected. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    /** Moves or fades a page by its position relative to the shown one. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
