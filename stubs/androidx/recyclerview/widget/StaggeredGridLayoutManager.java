// Stand-in for AndroidX StaggeredGridLayoutManager: lays a RecyclerView's items out in spanCount columns (or rows), line by line.
package androidx.recyclerview.widget;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;
    private final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    int spans() {
        return spanCount;
    }

    /** The lines here are aligned, so no gaps form between spans. */
    public void setGapStrategy(int gapStrategy) {
    }

    /** Per span, the first item in view (-1 for none). */
    public int[] findFirstVisibleItemPositions(int[] into) {
        // A shorter into is replaced here by a new array, but the library throws
        // IllegalArgumentException when into is shorter than spanCount.
        int[] first = into != null && into.length >= spanCount ? into : new int[spanCount];
        Arrays.fill(first, -1);
        for (RecyclerView.ViewHolder holder : rv.recycler.holders) {
            if (holder.itemView.getParent() == rv && first[holder.slot] == -1) {
                first[holder.slot] = holder.position;
            }
        }
        return first;
    }
}
