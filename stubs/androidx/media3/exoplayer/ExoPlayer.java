// Stand-in for media3's ExoPlayer: keeps its media item and play flag; nothing is decoded. An item with an ad tag starts the ads loader of its media source factory, and play-flag changes reach the player's listeners.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.ads.AdsLoader;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer {
    private final DefaultMediaSourceFactory mediaSourceFactory;
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean released;
    private boolean hasAd;

    ExoPlayer(DefaultMediaSourceFactory mediaSourceFactory) {
        this.mediaSourceFactory = mediaSourceFactory;
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        prepared = false;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        prepared = !released && mediaItem != null;
        hasAd = false;
        if (prepared && mediaItem.adsConfiguration != null && mediaSourceFactory != null) {
            AdsLoader adsLoader = mediaSourceFactory.getAdsLoader(mediaItem.adsConfiguration);
            if (adsLoader != null) {
                adsLoader.start(this, mediaItem.adsConfiguration);
                hasAd = true;
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (changed) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onPlayWhenReadyChanged(playWhenReady);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return prepared && playWhenReady;
    }

    /** Whether the item's ad plays (ads come first and run until the player stops). */
    public boolean isPlayingAd() {
        return hasAd && isPlaying();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void release() {
        released = true;
        prepared = false;
        listeners.clear();
    }

    /** Player.Listener: hears the play flag change. */
    public interface Listener {
        void onPlayWhenReadyChanged(boolean playWhenReady);
    }

    public static class Builder {
        private DefaultMediaSourceFactory mediaSourceFactory;

        public Builder(Context context) {
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory factory) {
            mediaSourceFactory = factory;
            return this;
        }

        public ExoPlayer build() {
            return new ExoPlayer(mediaSourceFactory);
        }
    }
}
