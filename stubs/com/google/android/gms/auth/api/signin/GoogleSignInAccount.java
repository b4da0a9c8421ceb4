// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in user's display name and email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + "}";
    }
}
