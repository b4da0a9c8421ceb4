// Stand-in for Google Mobile Ads' AdRequest: an ad request, made by its builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // Builds a request carrying nothing, whereas the SDK's can carry keywords and extras.
            return new AdRequest();
        }
    }
}
