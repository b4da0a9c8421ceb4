// Stand-in for Audience Network's InterstitialAdListener under its obfuscated name k (a(ad) displayed, b(ad) dismissed, plus the AdListener calls).
package com.facebook.ads;

public interface k extends d {
    void a(a_2 ad);

    void b(a_2 ad);
}
