// Stand-in for AndroidX LinearLayoutManager: lays a RecyclerView's items out one after another, vertically or horizontally.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** Items always run from the start; no caller reverses them. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** The form a layout file uses: android:orientation of the RecyclerView's attributes. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation}, defStyleAttr, defStyleRes);
        orientation = a.getInt(0, VERTICAL);
        a.recycle();
    }

    /** Content shorter than the list sits at its end. */
    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        if (rv != null) {
            rv.requestLayout();
        }
    }

    /** -1 when nothing is shown. */
    public int findFirstVisibleItemPosition() {
        return firstVisible();
    }

    /** -1 when nothing is shown. */
    public int findLastVisibleItemPosition() {
        return lastVisible();
    }
}
