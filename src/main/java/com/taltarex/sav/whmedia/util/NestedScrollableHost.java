/*
 * Wraps one scrollable child placed inside a ViewPager2 so that drags meant for the child are not
 * taken by the pager. On every intercepted event, it finds the nearest ViewPager2 ancestor. If the
 * child can scroll along the pager's axis, it sets the ancestors' disallow-intercept flag on touch
 * down. On move, it then keeps or releases that flag, depending on the drag's dominant direction
 * and on whether the child can still scroll that way. The host never intercepts for itself; it
 * only steers its ancestors.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {

    /**
     * Minimum scaled travel before a move is judged; read once from ViewConfiguration in init.
     */
    private int touchSlop = 0;
    private float initialX = 0.0f;
    private float initialY = 0.0f;
    /**
     * Only the first child is considered, and with no child every scroll check returns false.
     */
    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The direction is the sign of -dx, because content scrolls opposite to finger travel: a drag
     * left with dx of -30 gives +1, asking whether the child can scroll toward its end. Any
     * orientation other than the two ViewPager2 constants yields false.
     */
    private boolean canScrollInDirection(int orientation, Float dx) {
        int directionSign = (int) Math.signum(-dx);
        View child = getChild();
        if (child == null) {
            return false;
        }

        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(directionSign);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return child.canScrollVertically(directionSign);
        } else {
            return false;
        }
    }

    private void handleInterceptTouch(MotionEvent ev) {

        ViewPager2 vpParent = findViewPager2();
        if (vpParent==null)return;

        int parentOrientation = vpParent.getOrientation();
        // If the child cannot scroll either way along the pager's axis, nothing is requested and
        // the pager handles the gesture as usual.
        if (!canScrollInDirection(parentOrientation, -1f) && !canScrollInDirection(parentOrientation, 1f)) {
            return;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - initialX;
            float dy = ev.getY() - initialY;
            boolean isVpHorizontal = parentOrientation == ViewPager2.ORIENTATION_HORIZONTAL;
            // Travel along the pager's axis is halved, so a drag must clearly follow that axis to
            // count as parallel. With a horizontal pager, dx of 30 and dy of 20 give 15 against
            // 20, so the move counts as perpendicular.
            float scaledDx = Math.abs(dx) * (isVpHorizontal ? 0.5f : 1f);
            float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : 0.5f);
            // Until either scaled distance passes touchSlop, the flag set on touch down stays in
            // force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular to the pager, let the parents intercept it
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Gesture is parallel to the pager, keep it only if the child can scroll that way
                    if (canScrollInDirection(parentOrientation, isVpHorizontal ? dx : dy)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private ViewPager2 findViewPager2() {
        // Walks up from the direct parent and returns null when no ViewPager2 ancestor exists, in
        // which case the host does nothing.
        View currentView = (View) getParent();
        while (currentView != null && !(currentView instanceof ViewPager2)) {
            currentView = (View) currentView.getParent();
        }
        return (ViewPager2) currentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleInterceptTouch(ev);
        // Always returns FrameLayout's own result, so the child still receives the events.
        return super.onInterceptTouchEvent(ev);
    }
}
