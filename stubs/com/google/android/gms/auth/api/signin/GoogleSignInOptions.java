// Stand-in for Google Sign-In's GoogleSignInOptions: q is DEFAULT_SIGN_IN; the builder's b() is requestEmail (the result Intent carries the email anyway), a() is build().
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions q = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder b() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }

        public GoogleSignInOptions a() {
            return build();
        }
    }
}
