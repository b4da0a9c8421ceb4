// Stand-in for media3's IMA ads loader: keeps its ad event listener and the player it is bound to; no ad is requested.
package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ads.AdsLoader;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public class ImaAdsLoader implements AdsLoader {
    private final AdEvent.AdEventListener adEventListener;
    private ExoPlayer player;

    ImaAdsLoader(AdEvent.AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    @Override
    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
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
