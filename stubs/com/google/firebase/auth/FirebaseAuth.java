// Stand-in for Firebase Auth: g() is signOut; no Firebase user is ever signed in here, so signing out leaves nobody signed in.
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void g() {
        Log.d("FirebaseAuth", "signed out");
    }
}
