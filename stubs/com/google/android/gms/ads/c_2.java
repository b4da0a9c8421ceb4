// Stand-in for Google Mobile Ads' AdListener under its obfuscated name c_2 (g(error) is onAdFailedToLoad).
package com.google.android.gms.ads;

public abstract class c_2 extends AdListener {

    /** The SDK's load errors are always m, so the cast holds. */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        g((m) error);
    }

    public void g(m error) {
    }
}
