// Stand-in for Google Sign-In's GoogleSignInAccount: Z() is getDisplayName, a0() is getEmail.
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

    public String Z() {
        return displayName;
    }

    public String a0() {
        return email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + "}";
    }
}
