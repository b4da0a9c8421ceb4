// Stand-in for Volley's Volley under its obfuscated name: a = newRequestQueue.
package com.android.volley.d;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class h extends Volley {
    public static RequestQueue a(Context context) {
        return newRequestQueue(context);
    }
}
