// Stand-in for Google Play services' GoogleApiAvailability under its obfuscated name c_2: m() is getInstance, g(context) isGooglePlayServicesAvailable (always SUCCESS), j(code) isUserResolvableError.
package com.google.android.gms.common;

import android.content.Context;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 m() {
        return INSTANCE;
    }

    public int g(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Only SUCCESS is ever reported, so no error is left for the user to resolve. */
    public boolean j(int errorCode) {
        return false;
    }
}
