// Stand-in for ExoPlayer 2's ExtractorMediaSource (obfuscated source.e_2) and its Factory b_2: the media Uri to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class e_2 {
    public final Uri uri;

    e_2(Uri uri) {
        this.uri = uri;
    }

    public static class b_2 {
        public b_2(com.google.android.exoplayer2.m0.k dataSourceFactory) {
        }

        /** setExtractorsFactory. */
        public b_2 b(com.google.android.exoplayer2.j0.h_2 extractorsFactory) {
            return this;
        }

        /** createMediaSource(uri). */
        public e_2 a(Uri uri) {
            return new e_2(uri);
        }
    }
}
