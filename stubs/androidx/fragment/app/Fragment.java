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

/**
 * The manager calls the obfuscated names (q0 onAttach, t0 onCreate, x0 onCreateView, n0 onActivityCreated, Q0 onStart,
 * O0 onResume, J0 onPause, R0 onStop, y0 onDestroy, B0 onDetach); where the app also overrides the real name, the
 * obfuscated one calls it.
 */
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
                Q0();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            } else {
                O0();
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
                J0();
            } else if (state == STARTED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                R0();
            } else {
                destroy();
            }
            state--;
        }
    }

    private void create() {
        activity = manager.host();
        q0(activity);
        t0(null);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (container == null) {
            container = manager.findContainer(containerId);
        }
        view = x0(LayoutInflater.from(activity), container, null);
        if (view != null) {
            onViewCreated(view, null);
            if (container != null) {
                container.addView(view);
            }
        }
        n0(null);
    }

    private void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        container = null;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycle = new Lifecycle(this);
        y0();
        B0();
        activity = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Lifecycle c() {
        return getLifecycle();
    }

    /** getChildFragmentManager(): its fragments live in this fragment's view and move with it. */
    public FragmentManager u() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
            childManager.moveTo(state);
        }
        return childManager;
    }

    /** getParentFragment() */
    public Fragment I() {
        return manager == null ? null : manager.parent();
    }

    /** isResumed() */
    public boolean X() {
        return state == RESUMED;
    }

    public View getView() {
        return view;
    }

    /** setArguments() */
    public void C1(Bundle args) {
        arguments = args;
    }

    /** getArguments() */
    public Bundle t() {
        return arguments;
    }

    /** getContext(): the host activity while attached, else null. */
    public Context v() {
        return activity;
    }

    /** getActivity(): the host activity while attached, else null. */
    public FragmentActivity n() {
        return activity;
    }

    /** getResources() */
    public Resources P() {
        return getResources();
    }

    public Resources getResources() {
        return activity.getResources();
    }

    /** getString(resId) */
    public String V(int resId) {
        return getString(resId);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /** startActivity() */
    public void N1(Intent intent) {
        startActivity(intent);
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

    /** onRequestPermissionsResult() */
    public void N0(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** setUserVisibleHint(): pagers call it with true for the page shown and false for the others. */
    public void M1(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /** onSaveInstanceState() */
    public void P0(Bundle outState) {
    }

    public void q0(Context context) {
        onAttach(context);
    }

    public void onAttach(Context context) {
    }

    /** onCreate() */
    public void t0(Bundle savedInstanceState) {
    }

    public View x0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** onActivityCreated() */
    public void n0(Bundle savedInstanceState) {
    }

    /** onStart() */
    public void Q0() {
    }

    /** onResume() */
    public void O0() {
    }

    /** onPause() */
    public void J0() {
    }

    /** onStop() */
    public void R0() {
    }

    /** onDestroy() */
    public void y0() {
    }

    /** onDetach() */
    public void B0() {
        onDetach();
    }

    public void onDetach() {
    }
}
