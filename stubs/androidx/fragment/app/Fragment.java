// Stand-in for AndroidX Fragment: a piece of an activity with its own view and lifecycle, moved by its FragmentManager.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    FragmentManager manager;
    FragmentActivity activity;
    int containerId;
    ViewGroup container;
    int maxState = RESUMED;
    private int state = INITIALIZING;
    private View view;
    private Bundle arguments;
    private FragmentManager childManager;
    private Lifecycle lifecycle = new Lifecycle(this);

    void moveTo(int target) {
        while (state < target) {
            state++;
            if (state == CREATED) {
                create();
            } else if (state == STARTED) {
                onStart();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            } else {
                onResume();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            if (childManager != null) {
                childManager.moveTo(state);
            }
        }
        while (state > target) {
            if (childManager != null) {
                childManager.moveTo(state - 1);
            }
            if (state == RESUMED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                onPause();
            } else if (state == STARTED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                onStop();
            } else {
                destroy();
            }
            state--;
        }
    }

    private void create() {
        activity = manager.host();
        onAttach(activity);
        // Saved state is always null, and nothing calls onSaveInstanceState, whereas AndroidX
        // saves and restores fragment state.
        onCreate(null);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (container == null) {
            container = manager.findContainer(containerId);
        }
        view = onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) {
            onViewCreated(view, null);
            if (container != null) {
                container.addView(view);
            }
        }
        onActivityCreated(null);
    }

    /**
     * The view is taken away with no onDestroyView callback, which AndroidX makes before
     * onDestroy.
     */
    private void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        container = null;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycle = new Lifecycle(this);
        onDestroy();
        onDetach();
        activity = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Its fragments live in this fragment's view and move with it. */
    public FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
            childManager.moveTo(state);
        }
        return childManager;
    }

    public Fragment getParentFragment() {
        return manager == null ? null : manager.parent();
    }

    public boolean isResumed() {
        return state == RESUMED;
    }

    public View getView() {
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /** The host activity while attached, else null. */
    public Context getContext() {
        return activity;
    }

    /** The host activity while attached, else null. */
    public FragmentActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        // A detached fragment fails with NullPointerException here and in getString and the start
        // and request methods below, where AndroidX throws IllegalStateException.
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, activity.requestFor(this, requestCode));
    }

    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
                                           int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(intent, activity.requestFor(this, requestCode), fillInIntent, flagsMask,
                flagsValues, extraFlags, options);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, activity.requestFor(this, requestCode));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Pagers call it with true for the page shown and false for the others. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}
