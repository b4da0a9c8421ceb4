// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (obfuscated m0.k): keeps the user agent it was given.
package com.google.android.exoplayer2.m0;

import android.content.Context;

public class k {
    public final String userAgent;

    public k(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
