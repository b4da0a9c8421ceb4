// Stand-in for media3's DefaultMediaSourceFactory: builds no media sources; hands the player the ads loader its provider gives for an item's ad configuration.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.ui.PlayerView;

public class DefaultMediaSourceFactory {
    private AdsLoader.Provider adsLoaderProvider;

    public DefaultMediaSourceFactory(DefaultDataSource.Factory dataSourceFactory) {
    }

    public DefaultMediaSourceFactory setLocalAdInsertionComponents(AdsLoader.Provider provider, PlayerView adViewProvider) {
        adsLoaderProvider = provider;
        return this;
    }

    /** The loader for an item's ads, null without ad insertion components. */
    public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return adsLoaderProvider == null ? null : adsLoaderProvider.getAdsLoader(adsConfiguration);
    }
}
