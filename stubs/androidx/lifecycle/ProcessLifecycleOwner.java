// Stand-in for AndroidX ProcessLifecycleOwner: the app's lifecycle, started while any of its activities is started.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner, Application.ActivityLifecycleCallbacks {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private Application application;
    private Lifecycle lifecycle = new Lifecycle(this);
    private int started;

    public static ProcessLifecycleOwner get() {
        return INSTANCE;
    }

    /**
     * Called by each AppCompatActivity as it is created (the library does this at app start). A new
     * Application is a new process: the state and observers of the old one are dropped.
     */
    public void attach(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            lifecycle = new Lifecycle(this);
            started = 0;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The stop comes at once, where AndroidX waits briefly so a configuration change does not
        // stop the app.
        if (started > 0 && --started == 0) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * The process lifecycle never goes past STARTED, where AndroidX resumes it while any activity
     * is resumed.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
