// Stand-in for media3's AdsLoader: bound to a player, started for an item's ads when that player prepares it, released when done; Provider hands one out per ad configuration.
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

public interface AdsLoader {
    void setPlayer(ExoPlayer player);

    /** The player prepared an item with this ad configuration. */
    void start(ExoPlayer player, MediaItem.AdsConfiguration adsConfiguration);

    void release();

    interface Provider {
        AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration);
    }
}
