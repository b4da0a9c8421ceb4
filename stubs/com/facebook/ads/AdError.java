// Stand-in for Audience Network's AdError; the stand-in's loads never fail, so none is created.
package com.facebook.ads;

public class AdError {

    private AdError() {
    }
}
