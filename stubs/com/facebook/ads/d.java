// Stand-in for Audience Network's AdListener under its obfuscated name d (a(ad, error) onError, c(ad) onAdLoaded, d(ad) onAdClicked, e(ad) onLoggingImpression).
package com.facebook.ads;

public interface d {
    void a(a_2 ad, c error);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
