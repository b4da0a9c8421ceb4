// Stand-in for AndroidX FragmentManager: runs transactions, puts fragment views into their containers, moves the fragments with its host.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private int state = Fragment.INITIALIZING;

    /** The activity's manager (parent null) or a fragment's child manager. */
    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    FragmentActivity host() {
        return parent != null ? parent.activity : activity;
    }

    Fragment parent() {
        return parent;
    }

    /** commit(): runs on the main thread soon after, or when the host next changes state. */
    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        // A commit is never refused after the host saved its state, where AndroidX throws
        // IllegalStateException.
        new Handler(Looper.getMainLooper()).post(this::execPendingActions);
    }

    void execPendingActions() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    void moveTo(int newState) {
        state = newState;
        execPendingActions();
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.moveTo(Math.min(newState, fragment.maxState));
        }
    }

    void add(Fragment fragment, int containerId, ViewGroup container) {
        // Adding a fragment twice is ignored, where AndroidX throws IllegalStateException.
        if (added.contains(fragment)) {
            return;
        }
        fragment.manager = this;
        fragment.containerId = containerId;
        fragment.container = container;
        added.add(fragment);
        fragment.moveTo(Math.min(state, fragment.maxState));
    }

    void setMaxLifecycle(Fragment fragment, int maxState) {
        fragment.maxState = maxState;
        if (added.contains(fragment)) {
            fragment.moveTo(Math.min(state, maxState));
        }
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old.containerId == containerId && old != fragment) {
                remove(old);
            }
        }
        add(fragment, containerId, null);
    }

    void remove(Fragment fragment) {
        if (added.remove(fragment)) {
            fragment.moveTo(Fragment.INITIALIZING);
            fragment.manager = null;
        }
    }

    /** The container view: in the parent fragment's view for a child manager, else in the activity. */
    ViewGroup findContainer(int containerId) {
        if (containerId == View.NO_ID) {
            // A missing container leaves the view unattached, where AndroidX throws
            // IllegalArgumentException.
            return null;
        }
        if (parent == null) {
            return activity.findViewById(containerId);
        }
        View root = parent.getView();
        return root == null ? null : root.findViewById(containerId);
    }
}
