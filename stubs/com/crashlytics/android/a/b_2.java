// Stand-in for Fabric Answers under its obfuscated name com.crashlytics.android.a.b_2: content-view events are only logged (c() is getInstance, a(event) logContentView).
package com.crashlytics.android.a;

import android.util.Log;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    protected b_2() {
    }

    public static b_2 c() {
        return INSTANCE;
    }

    public void a(m event) {
        Log.d("Answers", "content view " + event);
    }
}
