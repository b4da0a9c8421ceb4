// Stand-in for Google Play services' GoogleApiAvailability: isGooglePlayServicesAvailable always answers SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Context is ignored here, unlike Google's method, which checks the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Only SUCCESS is ever reported, so no error is left for the user to resolve. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
