// Stand-in for media3's IMA ads loader: no ad is requested; the ad of an item its player prepares counts as loaded and plays with the player, reporting AD_PROGRESS while it plays and PAUSED when the player pauses.
package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ads.AdsLoader;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public class ImaAdsLoader implements AdsLoader {
    private final AdEvent.AdEventListener adEventListener;
    private final ExoPlayer.Listener playListener = this::onPlayWhenReadyChanged;
    private ExoPlayer player;
    private boolean adActive;

    ImaAdsLoader(AdEvent.AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    @Override
    public void setPlayer(ExoPlayer player) {
        if (this.player != null) {
            this.player.removeListener(playListener);
        }
        this.player = player;
        adActive = false;
        if (player != null) {
            player.addListener(playListener);
        }
    }

    @Override
    public void start(ExoPlayer player, MediaItem.AdsConfiguration adsConfiguration) {
        if (player == this.player && adsConfiguration.adTagUri != null) {
            adActive = true;
            if (player.getPlayWhenReady()) {
                onPlayWhenReadyChanged(true);
            }
        }
    }

    private void onPlayWhenReadyChanged(boolean playWhenReady) {
        if (adActive && adEventListener != null) {
            AdEvent.AdEventType type = playWhenReady ? AdEvent.AdEventType.AD_PROGRESS : AdEvent.AdEventType.PAUSED;
            adEventListener.onAdEvent(() -> type);
        }
    }

    @Override
    public void release() {
        setPlayer(null);
    }

    public static class Builder {
        private AdEvent.AdEventListener adEventListener;

        public Builder(Context context) {
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            adEventListener = listener;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adEventListener);
        }
    }
}
