// Stand-in for media3's ExoPlayer: keeps its media item and play flag; nothing is decoded.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

public class ExoPlayer {
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean released;

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        prepared = false;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        prepared = !released && mediaItem != null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isPlaying() {
        return prepared && playWhenReady;
    }

    public void release() {
        released = true;
        prepared = false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory factory) {
            return this;
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }
}
