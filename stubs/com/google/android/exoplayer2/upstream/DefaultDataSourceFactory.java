// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: keeps the user agent it was given.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public final String userAgent;

    /**
     * Keeps only the user agent and ignores the context, unlike ExoPlayer's factory.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
