// Stand-in for Firebase Crashlytics: messages are only logged (a() is getInstance, c(message) is log).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics a() {
        return INSTANCE;
    }

    public void c(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
