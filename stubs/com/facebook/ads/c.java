// Stand-in for Audience Network's AdError under its obfuscated name c; the stand-in's loads never fail, so none is created.
package com.facebook.ads;

public class c {

    private c() {
    }
}
