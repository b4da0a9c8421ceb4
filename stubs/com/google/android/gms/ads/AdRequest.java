// Stand-in for Google Mobile Ads' AdRequest: an ad request; its builder's c() is build().
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest c() {
            return build();
        }
    }
}
