// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in Intent's result carries the account; signing out has nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    /** No account is kept between sign-ins, so signing out has nothing to clear. */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
