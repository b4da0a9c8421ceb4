// Stand-in for AndroidX FragmentTransaction: a batch of add/replace/remove run by its FragmentManager.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        ops.add(() -> manager.add(fragment, containerViewId, null));
        return this;
    }

    /** The fragments in that container are removed first. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    FragmentTransaction add(ViewGroup container, Fragment fragment) {
        ops.add(() -> manager.add(fragment, container.getId(), container));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /**
     * The furthest the fragment may go while its host goes further: a pager keeps the page shown RESUMED and the
     * others STARTED. CREATED is the lowest cap. It runs first, so a fragment added in the same transaction never
     * goes past it.
     */
    public FragmentTransaction setMaxLifecycle(Fragment fragment, Lifecycle.State state) {
        // INITIALIZED and DESTROYED become CREATED here, where AndroidX throws
        // IllegalArgumentException for them.
        int maxState = Math.max(Fragment.CREATED, state.ordinal() - 1);
        ops.add(0, () -> manager.setMaxLifecycle(fragment, maxState));
        return this;
    }

    /** No back stack, so -1. */
    public int commit() {
        // A second commit is allowed, where AndroidX throws IllegalStateException.
        manager.enqueue(this);
        return -1;
    }

    void commitNow() {
        run();
    }

    void run() {
        List<Runnable> batch = new ArrayList<>(ops);
        ops.clear();
        for (Runnable op : batch) {
            op.run();
        }
    }
}
