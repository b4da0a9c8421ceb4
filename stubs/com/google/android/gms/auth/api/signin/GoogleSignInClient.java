// Stand-in for Google Sign-In's GoogleSignInClient: r() is the sign-in Intent (its result carries the account), t() is signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import b.e.b.b.g.i;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent r() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    /** No account is kept between sign-ins, so signing out has nothing to clear. */
    public i<Void> t() {
        return i.forResult(null);
    }
}
