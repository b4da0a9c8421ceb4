// Stand-in for AndroidX SwipeRefreshLayout: a FrameLayout whose pull-down from the top of its content starts a refresh and calls the listener.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_TO_REFRESH_DP = 64;

    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refresh state; does not call the listener (as the library). */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean canStartPull() {
        View content = getChildAt(0);
        return isEnabled() && !refreshing && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canStartPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                pulling = pulling || event.getY() - downY > touchSlop;
                return true;
            case MotionEvent.ACTION_UP:
                float pullDistance = PULL_TO_REFRESH_DP * getResources().getDisplayMetrics().density;
                // Here the finger must travel 64dp from the down point. The library halves the
                // drag and counts it only past the touch slop, so it needs about twice as far. It
                // also calls the listener only after its spinner animation, not at once.
                if (pulling && event.getY() - downY > pullDistance && canStartPull()) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                return true;
            default:
                pulling = false;
                return true;
        }
    }
}
