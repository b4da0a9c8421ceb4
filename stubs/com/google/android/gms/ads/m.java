// Stand-in for Google Mobile Ads' LoadAdError under its obfuscated name m; the SDK creates its load errors as m.
package com.google.android.gms.ads;

public class m extends LoadAdError {

    public m(int code, String message) {
        super(code, message);
    }
}
