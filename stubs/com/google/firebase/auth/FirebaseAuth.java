// Stand-in for Firebase Auth: no Firebase user is ever signed in here, so signing out leaves nobody signed in.
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        Log.d("FirebaseAuth", "signed out");
    }
}
