// Stand-in for media3's MediaItem: the content Uri and its ad configuration (ad tag Uri).
package androidx.media3.common;

import android.net.Uri;

public class MediaItem {
    public final Uri uri;
    public final AdsConfiguration adsConfiguration;

    MediaItem(Uri uri, AdsConfiguration adsConfiguration) {
        this.uri = uri;
        this.adsConfiguration = adsConfiguration;
    }

    public static class Builder {
        private Uri uri;
        private AdsConfiguration adsConfiguration;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setAdsConfiguration(AdsConfiguration adsConfiguration) {
            this.adsConfiguration = adsConfiguration;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri, adsConfiguration);
        }
    }

    public static class AdsConfiguration {
        public final Uri adTagUri;

        AdsConfiguration(Uri adTagUri) {
            this.adTagUri = adTagUri;
        }

        public static class Builder {
            private final Uri adTagUri;

            public Builder(Uri adTagUri) {
                this.adTagUri = adTagUri;
            }

            public AdsConfiguration build() {
                return new AdsConfiguration(adTagUri);
            }
        }
    }
}
