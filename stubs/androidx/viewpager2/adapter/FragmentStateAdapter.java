// Stand-in for AndroidX FragmentStateAdapter: ViewPager2 pages that are fragments, each added through the fragment manager into its page's container.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * A page is an empty container with its own id; the first bind of an item makes its fragment (createFragment) and
 * adds it to that container. The fragment is kept for its item id: a later bind puts the same fragment's view into
 * whichever container shows the item.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentManager manager;
    private final Map<Long, Fragment> fragments = new HashMap<>();

    /** Pages are child fragments of fragment. */
    public FragmentStateAdapter(Fragment fragment) {
        this(fragment.u(), fragment.c());
    }

    /** The fragments follow the manager's host through its lifecycle. */
    public FragmentStateAdapter(FragmentManager manager, Lifecycle lifecycle) {
        this.manager = manager;
    }

    public Fragment createFragment(int position) {
        return D(position);
    }

    /** createFragment() */
    public Fragment D(int position) {
        throw new IllegalStateException("createFragment is not overridden");
    }

    /** Either this or g() is overridden. */
    @Override
    public int getItemCount() {
        return g();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout container = (FrameLayout) holder.itemView;
        long id = getItemId(position);
        Fragment fragment = fragments.get(id);
        if (fragment == null) {
            container.removeAllViews();
            fragment = createFragment(position);
            fragments.put(id, fragment);
            manager.beginTransaction().b(container.getId(), fragment).h();
            return;
        }
        View view = fragment.getView();
        if (view != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
    }

    private static final class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(FrameLayout container) {
            super(container);
        }
    }
}
