// Stand-in for Google Mobile Ads' FullScreenContentCallback under its obfuscated name l.
package com.google.android.gms.ads;

public abstract class l extends FullScreenContentCallback {
}
