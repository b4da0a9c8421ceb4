// Stand-in for Google Sign-In's GoogleSignIn: the account comes back in the sign-in result Intent (extras "id", "email", "displayName"); none there means the user cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // Options are ignored; the SDK's client requests what they name.
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Any Intent lacking both id and email reads as cancelled, whereas the SDK decodes the
        // sign-in result the Intent carries.
        if (data == null || (!data.hasExtra(EXTRA_ID) && !data.hasExtra(EXTRA_EMAIL))) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
