/*
 * A ViewPager whose pages are drawn moving up and down. A page transformer cancels the sideways
 * page offset and shifts each page vertically by the same fraction. onTouchEvent compares the x of
 * the last down with the x at release to step one page back or forward. While swipeEnabled is
 * false, swapAxes exchanges each event's x and y, so both that check and ViewPager's own handling
 * see vertical movement. The private scroller is replaced by reflection with FixedSpeedScroller,
 * so setScrollDurationFactor can stretch or shorten page animations.
 */
package com.taltarex.sav.whmedia.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {

    /**
     * swapAxes swaps only while this is false; setdisableScroll stores its argument here as given.
     */
    boolean swipeEnabled = true;
    /**
     * Stays null if replaceScroller fails, and setScrollDurationFactor needs it to be set.
     */
    private FixedSpeedScroller scroller = null;
    /**
     * The x of the last ACTION_DOWN seen in onInterceptTouchEvent and the x of the latest
     * ACTION_UP, both read after swapAxes, so they hold the original y while swapping is on.
     */
    float downX = 0.0f, upX = 0.0f;

    public VerticalViewPager(Context context) {
        super(context);
        initTransformer();
        replaceScroller();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTransformer();
        replaceScroller();
    }

    // Remaps the event's coordinates while swiping is disabled.
    private MotionEvent swapAxes(MotionEvent event) {
        if (!swipeEnabled) {


            float width = getWidth();
            float height = getHeight();

            // Dividing by height and then multiplying by it leaves newX equal to the old y, and
            // newY equal to the old x; a second call swaps them back.
            float newX = (event.getY() / height) * height;
            float newY = (event.getX() / width) * width;

            event.setLocation(newX, newY);


        }
        return event;
    }

    private void initTransformer() {
        // Passing true draws pages in reverse order; the transformer produces the vertical
        // movement.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // Replaces ViewPager's private scroller with one whose duration can be scaled.
    private void replaceScroller() {
        try {
            // mScroller and sInterpolator are private ViewPager fields; sInterpolator is static,
            // which is why it is read with get(null).
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new FixedSpeedScroller(getContext(), (Interpolator) interpolatorField.get((Object) null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            Log.d("ASD", "VerticalView--------" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        Log.v("tag", "scrolled");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While swapping is on, super sees the swapped event and downX is read while it is still
        // swapped; the second swapAxes call restores the event for the caller.
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        // Masking with 0xff leaves the action code, and 0 is ACTION_DOWN.
        if ((event.getAction() & 0xff) == 0) {
            downX = event.getX();
        }

        swapAxes(event);
        return intercepted;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getAdapter() == null)
            return false;
        if ((getCurrentItem() < 0) && (getCurrentItem() >= getAdapter().getCount())) {
            upX = 0;
        } else {
            // Swapped here for the gesture check, swapped back below, then swapped once more
            // before being passed to super.
            swapAxes(event);
            switch (event.getAction() & 0xff) {

                case MotionEvent.ACTION_UP:


                    upX = event.getX();

                    // Example: downX 100 and upX 200 is a 100 px move toward larger x, past the 50
                    // px threshold, so it goes to the previous page if there is one; the opposite
                    // move goes to the next page.
                    if ((downX < upX) && (upX - downX > 50) && getCurrentItem() > 0) {
                        Log.i("VerticalViewPager", "down " + downX + " : " + upX + " : " + (upX - downX));
                        setCurrentItem(getCurrentItem() - 1, true);
                        return true;

                    } else if ((downX > upX) && (downX - upX > 50) && getCurrentItem() < getAdapter().getCount() - 1) {
                        Log.i("VerticalViewPager", "up " + downX + " : " + upX + " : " + (downX - upX));
                        upX = 0;
                        setCurrentItem(getCurrentItem() + 1, true);
                        return true;

                    }

                    break;
            }
        }
        swapAxes(event);
        return super.onTouchEvent(swapAxes(event));
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {

            // Pages more than one page away are hidden.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // Example: at position 0.5 the page is moved back by half its width, undoing
                // ViewPager's sideways offset, and down by half its height.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else {
                view.setAlpha(0);
            }
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        Log.d("ASD", "VerticalView--Scroll-" + scroller);
        scroller.setFactor(scrollFactor);
    }

    public void setdisableScroll(boolean is) {
        Log.v("tag", "disable");
        swipeEnabled = is;
    }

    public class FixedSpeedScroller extends Scroller {

        private double durationFactor = 1;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setFactor(double factor) {
            durationFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: with factor 2 a 250 ms scroll runs for 500 ms; the product is cut down to
            // an int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        }
    }

}
