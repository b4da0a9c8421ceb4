// Stand-in for Firebase Messaging: hands out one random registration token per installation (f() is getInstance, h() is getToken).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import b.e.b.b.g.i;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging f() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public i<String> h() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return i.forResult(token);
    }
}
