// Stand-in for media3's DefaultMediaSourceFactory: the stand-in player builds no media sources, so the ad insertion parts are only accepted.
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.ui.PlayerView;

public class DefaultMediaSourceFactory {
    public DefaultMediaSourceFactory(DefaultDataSource.Factory dataSourceFactory) {
    }

    public DefaultMediaSourceFactory setLocalAdInsertionComponents(AdsLoader.Provider provider, PlayerView adViewProvider) {
        return this;
    }
}
