// Stand-in for Glide's entry point: with(context) gives the RequestManager that starts image loads (t, u, v are its obfuscated names).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    protected Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager t(Context context) {
        return with(context);
    }

    public static RequestManager u(Context context) {
        return with(context);
    }

    public static RequestManager v(Context context) {
        return with(context);
    }
}
