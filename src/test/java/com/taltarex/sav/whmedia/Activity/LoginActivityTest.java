/*
 * Exercises sign-in against the fake API server. The sign-in button shows a terms sheet, accepting
 * it starts a sign-in request for a result, and the extras of the answered intent decide what
 * follows. A good answer registers the account, stores user id, name and the chosen gender in the
 * app's preferences, and opens the screen named by the "name" extra. That screen is the user's own
 * profile, or the upload screen with the passed media path. A cancelled or nameless answer must
 * leave the user signed out with the progress dialog gone.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** Taps sign-in, accepts the terms sheet and answers the sign-in request with the given result. */
    private static void signIn(LoginActivity login, Intent result) {
        login.findViewById(R.id.sign_in_button).performClick();
        // The terms sheet is the latest dialog, and it has to close on accept before the sign-in
        // request is started.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.accept).performClick();
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // receiveResult finds the request by its intent, so the answer reaches the activity's
        // result handler with code 101.
        assertEquals(101, request.requestCode);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Before
    public void deviceHasAnId() {
        // A device always has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @Test
    public void signInRegistersTheAccountKeepsItAndOpensTheOwnProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("name", "profile")).setup().get();
        // The gender picked before signing in is what gets stored, here "Female".
        login.findViewById(R.id.tv_female).performClick();
        signIn(login, new Intent().putExtra("id", "g-77").putExtra("email", "eve@mail.example").putExtra("displayName", "Eve Stone"));
        // Registration is a server call; the screen finishes only after it answers and the next
        // screen is started.
        ApiServerRule.idleUntil(login::isFinishing);

        SharedPreferences prefs = login.getSharedPreferences(login.getPackageName(), Context.MODE_PRIVATE);
        // The server's reply sets the stored user id and the profile_id passed to the profile
        // screen.
        assertEquals("5", prefs.getString("user_id", ""));
        assertEquals("Eve Stone", prefs.getString("name", ""));
        assertEquals("Female", prefs.getString("gender", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("profile_id"));
    }

    @Test
    public void aCancelledSignInLeavesTheUserOutAndASecondOneFromUploadOpensUploadWithTheMedia() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("name", "upload").putExtra("path", "content://media/external/images/7")).setup().get();
        // An empty intent stands for a cancelled sign-in: it has no id, email or display name.
        signIn(login, new Intent());
        SharedPreferences prefs = login.getSharedPreferences(login.getPackageName(), Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("user_id", ""));
        assertFalse(login.isFinishing());
        // The progress dialog must be dismissed after a failure, since the same screen takes a
        // second attempt below.
        assertFalse(login.progressDialog.isShowing());

        // The second attempt reuses the same screen and carries no "id" extra; registration still
        // succeeds from email and display name.
        signIn(login, new Intent().putExtra("email", "ben@mail.example").putExtra("displayName", "Ben Okoro"));
        ApiServerRule.idleUntil(login::isFinishing);
        assertEquals("2", prefs.getString("user_id", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), next.getComponent().getClassName());
        // The media path given to the login screen in the "path" extra is passed on to the upload
        // screen as EXTRA_STREAM.
        assertEquals("content://media/external/images/7", next.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void anAccountWithoutANameFreesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("name", "profile")).setup().get();
        // An answer with an email but no display name.
        signIn(login, new Intent().putExtra("email", "kim@mail.example"));
        assertFalse(login.progressDialog.isShowing());
    }
}
