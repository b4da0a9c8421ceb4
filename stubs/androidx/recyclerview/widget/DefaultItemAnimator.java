// Stand-in for AndroidX DefaultItemAnimator: the RecyclerView shows item changes at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
