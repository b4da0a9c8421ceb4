// Stand-in for Firebase's FirebaseApp: one default app bound to the running Application, no google-services file needed.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The default app of the running Application; a new Application (a new process or test) gets a new one. */
    public static synchronized FirebaseApp getInstance() {
        Context application = ActivityThread.currentApplication();
        return application == null && defaultApp != null ? defaultApp : forContext(application);
    }

    public static List<FirebaseApp> getApps(Context context) {
        // There is always one app here, created if needed; Firebase's getApps returns only apps
        // already initialized and may be empty.
        return Collections.singletonList(forContext(context.getApplicationContext()));
    }

    private static synchronized FirebaseApp forContext(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: no Application is running");
        }
        if (defaultApp == null || defaultApp.applicationContext != applicationContext) {
            defaultApp = new FirebaseApp(applicationContext);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
