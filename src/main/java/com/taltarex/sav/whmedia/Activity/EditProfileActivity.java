/*
 * Loads the stored profile into the form, lets the user pick a new photo, and posts the form to
 * editUserUrl. onCreate fills the fields from the prefs and wires the photo and save taps.
 * onActivityResult decodes the picked image through readPhoto and keeps it as Base64 in newPhoto.
 * On status "1", saveProfile writes the returned or entered values back to the prefs, sets
 * ProfileFragment's refresh flag and photo URL, and finishes. The prefs and newPhoto are the state
 * these steps share.
 */
package com.taltarex.sav.whmedia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.taltarex.sav.whmedia.Fragment.ProfileFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the logged-in user's name, gender, mobile and photo, starting from what the package-named
 * prefs hold (the same values ProfileFragment shows). Save posts them to editUserUrl, with a newly
 * picked photo as Base64 JPEG in "image"; on success the prefs take the new values, ProfileFragment
 * is told to refresh its header, and the screen closes.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Request code that links the picker result to onActivityResult; results with other codes are
     * ignored there.
     */
    private static final int PICK_PHOTO = 12;
    /** A picked photo is scaled down until neither side exceeds this many pixels. */
    private static final int MAX_PHOTO_SIZE = 512;

    ImageView profileImage;
    EditText nameInput, mobileInput;
    RadioButton maleButton, femaleButton;
    Button saveButton;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    String userId;
    /** Base64 of the picked photo as JPEG; null while the photo is unchanged. */
    String newPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.edit_profile));

        profileImage = findViewById(R.id.iv_profile);
        nameInput = findViewById(R.id.et_name);
        mobileInput = findViewById(R.id.et_mobile);
        maleButton = findViewById(R.id.rb_male);
        femaleButton = findViewById(R.id.rb_female);
        saveButton = findViewById(R.id.bt_save);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        nameInput.setText(prefs.getString("name", ""));
        mobileInput.setText(prefs.getString("mobile", ""));
        // Any stored gender other than Female, including none, checks Male, so one button always
        // starts checked.
        if (prefs.getString("gender", "").equalsIgnoreCase("Female")) {
            femaleButton.setChecked(true);
        } else {
            maleButton.setChecked(true);
        }
        // Stored as ProfileFragment stores it: Base64 (DEFAULT) of JPEG bytes.
        String image = prefs.getString("image_data", "");
        if (!image.equals("")) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            profileImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // Name is the only required field; an empty mobile is sent as an empty string.
                if (name.equals("")) {
                    nameInput.setError(getString(R.string.a1_name_needed));
                    return;
                }
                // Gender is sent as the same Female or Male words that onCreate compares when
                // loading.
                saveProfile(name, femaleButton.isChecked() ? "Female" : "Male", mobileInput.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a URI, leaves newPhoto as it was, so an earlier
        // pick still counts.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = readPhoto(data.getData());
            if (bitmap == null) {
                Toast.makeText(this, getString(R.string.a1_photo_unreadable), Toast.LENGTH_SHORT).show();
                return;
            }
            profileImage.setImageBitmap(bitmap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The same JPEG bytes, as Base64, go to the server and, after a successful save, into
            // the prefs as image_data.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            newPhoto = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
    }

    /** Decodes the image at uri, sampled down by powers of two to at most MAX_PHOTO_SIZE a side; null if it can't be read. */
    private Bitmap readPhoto(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass reads only the dimensions, so the full image is not loaded just to
            // measure it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Example: a 3000x2000 photo tries sample 1, 2 and 4 and stops at 8, since 3000/8 =
            // 375, while 3000/4 = 750 is still above 512. If the size pass fails, outWidth and
            // outHeight are -1, so the loop doesn't run and the second decode decides.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_PHOTO_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            // The sample size is only a hint to the decoder, so the result is checked again and,
            // if still too large, scaled so its longest side is 512 with the aspect ratio kept.
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > MAX_PHOTO_SIZE) {
                float scale = MAX_PHOTO_SIZE / (float) longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveProfile(final String name, final String gender, final String mobile) {
        progressDialog.show();
        // Copying the field when the request is built means a photo picked while the request runs
        // changes neither what is sent nor what is saved.
        final String photo = newPhoto;
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.editUserUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The isFinishing check skips the dismiss when the screen is already closing.
                if (!isFinishing()) progressDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getString("status").equals("1")) {
                        // The server's copy wins where it sends one.
                        JSONObject data = result.optJSONObject("data");
                        SharedPreferences.Editor editor = prefs.edit();
                        // Example: data {"name":"A"} stores A as the name, with the entered gender
                        // and mobile.
                        editor.putString("name", data != null ? data.optString("name", name) : name);
                        editor.putString("gender", data != null ? data.optString("gender", gender) : gender);
                        editor.putString("mobile", data != null ? data.optString("mobile", mobile) : mobile);
                        // image_data is replaced only when a new photo went with this request;
                        // otherwise the stored photo stays.
                        if (photo != null) {
                            editor.putString("image_data", photo);
                            if (data != null && data.has("photo")) {
                                ProfileFragment.photoUrl = data.getString("photo");
                            }
                        }
                        editor.apply();
                        // The flag and photoUrl are static, so ProfileFragment reads them without
                        // holding a reference to this screen.
                        ProfileFragment.needsProfileRefresh = true;
                        Toast.makeText(EditProfileActivity.this, getString(R.string.a1_profile_saved), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Any other status shows the server's message, or the retry text if it
                        // sent none, and leaves the screen open.
                        Toast.makeText(EditProfileActivity.this, result.optString("message", getString(R.string.retry)), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditProfileActivity.this, getString(R.string.retry), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) progressDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, getString(error instanceof NetworkError
                        ? R.string.connection_check : R.string.retry), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("name", name);
                params.put("gender", gender);
                params.put("mobile", mobile);
                params.put("keyword", AppConfig.keyword);
                // Without a new photo the image key is left out rather than sent empty.
                if (photo != null) {
                    params.put("image", photo);
                }
                return params;
            }
        };
        // A photo makes the body large, so the timeout is longer than the usual 8000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
