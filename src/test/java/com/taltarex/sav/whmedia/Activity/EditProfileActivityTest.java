/*
 * Drives profile editing end to end against the fake API server loaded from accounts.json. A
 * signed-in user's profile screen is opened, and its edit control starts the edit screen with the
 * intent the profile screen built. The name, gender and mobile number are changed, a photo is
 * picked, and the edit is saved. The profile controller is paused and stopped before editing and
 * restarted afterwards, so its resume path must show the new values.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.ProfileFragment;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    @Test
    public void editedNameGenderMobileAndPhotoAreSavedAndShownOnTheProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the preferences both screens read as the signed-in user; commit() writes at once,
        // so the values are in place before any activity is built.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", "1")
                .putString("name", "Asha Rao").putString("gender", "Female").putString("mobile", "9000000001").commit();
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("profile_id", "1")).setup();
        TextView name = profile.get().findViewById(R.id.tv_name);
        TextView posts = profile.get().findViewById(R.id.tv_post);
        // The post count is filled only after the profile request returns, so waiting for it means
        // the screen has finished loading.
        ApiServerRule.idleUntil(() -> posts.getText().toString().equals("Posts (12)"));
        profile.get().findViewById(R.id.ll_editpro).performClick();
        Intent open = shadowOf(profile.get()).getNextStartedActivity();
        profile.pause().stop();

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, open).setup().get();
        assertEquals("9000000001", ((EditText) edit.findViewById(R.id.et_mobile)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Asha Menon");
        edit.findViewById(R.id.rb_male).performClick();
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("9111111111");
        // Writes a real 40x30 PNG into the cache directory, so the edit screen gets a decodable
        // image at the file URI it receives.
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.iv_profile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // Stands in for the gallery: the pick request started by the photo tap is answered with
        // RESULT_OK and the file's URI.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        edit.findViewById(R.id.bt_save).performClick();
        // Saving goes through the server, and the edit screen finishes only once that call has
        // completed.
        ApiServerRule.idleUntil(edit::isFinishing);

        // The digit run is free, so only the host, the user1_ prefix and the .jpg ending are
        // fixed; for example user1_42.jpg matches.
        assertTrue(ProfileFragment.photoUrl.matches("https://api-server.example:3001/media/user1_\\d+\\.jpg"));
        profile.restart().resume();
        // The name view was looked up before editing, so this same view instance must have been
        // refreshed on resume.
        assertEquals("Asha Menon", name.getText().toString());
        assertEquals("Male", ((TextView) profile.get().findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("9111111111", ((TextView) profile.get().findViewById(R.id.tv_mobile)).getText().toString());
    }
}
