// Stand-in for AndroidX FragmentStateAdapter: ViewPager2 pages that are fragments, each added through the fragment manager into its page's container.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A page is an empty container with its own id; the first bind of an item makes its fragment (createFragment) and
 * adds it to that container. The fragment is kept for its item id: a later bind puts the same fragment's view into
 * whichever container shows the item. The fragment of the page shown may be RESUMED, the others only STARTED.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentManager manager;
    /**
     * Fragments stay here until their item leaves the data. The library also removes a fragment
     * when its page is recycled, keeping its state so it can be restored when the item is bound
     * again.
     */
    private final Map<Long, Fragment> fragments = new HashMap<>();
    private ViewPager2 pager;

    /** Pages are child fragments of fragment. */
    public FragmentStateAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager(), fragment.getLifecycle());
    }

    /** The fragments follow the manager's host through its lifecycle. */
    public FragmentStateAdapter(FragmentManager manager, Lifecycle lifecycle) {
        this.manager = manager;
        // Before the pager binds again: the fragments of items gone from the data are removed.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                FragmentTransaction transaction = manager.beginTransaction();
                for (Iterator<Map.Entry<Long, Fragment>> it = fragments.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Long, Fragment> page = it.next();
                    if (!containsItem(page.getKey())) {
                        transaction.remove(page.getValue());
                        it.remove();
                    }
                }
                transaction.commit();
            }
        });
    }

    public Fragment createFragment(int position) {
        // This is abstract in the library, so a subclass must override it there. Here a missing
        // override only fails, with this exception, when a page is first bound.
        throw new IllegalStateException("createFragment is not overridden");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether an item id from getItemId is still in the data; overridden along with getItemId. */
    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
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
        if (pager == null && container.getParent() instanceof ViewPager2) {
            pager = (ViewPager2) container.getParent();
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    updateMaxLifecycle();
                }
            });
        }
        long id = getItemId(position);
        Fragment fragment = fragments.get(id);
        if (fragment == null) {
            container.removeAllViews();
            fragment = createFragment(position);
            fragments.put(id, fragment);
            manager.beginTransaction().add(container.getId(), fragment)
                    .setMaxLifecycle(fragment, isShown(id) ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED).commit();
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

    private boolean isShown(long id) {
        return pager != null && getItemCount() > 0 && getItemId(pager.getCurrentItem()) == id;
    }

    /** The page left is paused before the page shown is resumed. */
    private void updateMaxLifecycle() {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment shown = null;
        for (Map.Entry<Long, Fragment> page : fragments.entrySet()) {
            if (isShown(page.getKey())) {
                shown = page.getValue();
            }
        }
        // Each cap runs before those set earlier in the transaction.
        if (shown != null) {
            transaction.setMaxLifecycle(shown, Lifecycle.State.RESUMED);
        }
        for (Fragment fragment : fragments.values()) {
            if (fragment != shown) {
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        transaction.commit();
    }

    private static final class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(FrameLayout container) {
            super(container);
        }
    }
}
