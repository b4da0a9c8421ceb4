/*
 * Builds one Volley request queue on the first getInstance call and returns that same instance to
 * every later caller, so every request added anywhere goes through one queue.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole process, made on the application context so that no activity is
 * held by it.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two threads making the first call at the same time can't each build a queue;
     * the context passed on later calls is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(com.android.volley.Request<T> request) {
        requestQueue.add(request);
    }
}
