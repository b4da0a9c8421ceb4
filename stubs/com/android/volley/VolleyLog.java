// Stand-in for Volley's VolleyLog: debug log line.
package com.android.volley;

import android.util.Log;

public class VolleyLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
