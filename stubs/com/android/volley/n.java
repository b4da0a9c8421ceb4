// Stand-in for Volley's VolleyLog under its obfuscated name: b = debug log line.
package com.android.volley;

import android.util.Log;

public class n {
    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
