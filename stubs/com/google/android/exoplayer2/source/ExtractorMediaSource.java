// Stand-in for ExoPlayer 2's ExtractorMediaSource and its Factory: the media Uri to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {
    public final Uri uri;

    ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static class Factory {
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        /**
         * Ignores the factory, unlike ExoPlayer, where it picks the extractors for the stream.
         */
        public ExtractorMediaSource.Factory setExtractorsFactory(ExtractorsFactory extractorsFactory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
