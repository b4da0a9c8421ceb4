/*
 * Signs a user in with Google and registers them with the app's server. The gender toggles set the
 * value to send. The sign-in button opens a terms bottom sheet, and its accept button launches the
 * Google sign-in intent with request code 101. onActivityResult hands that result to
 * handleGoogleSignInResult, which reads the display name and email and calls registerUser.
 * registerUser sends the profile by POST, stores the returned id, name, gender and mobile in
 * preferences, then opens ProfileActivity or UploadActivity depending on the caller's "name"
 * extra, forwarding any "path" extra as a stream URI.
 */
package com.taltarex.sav.whmedia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {
    TextView maleText, femaleText, languageText;
    RelativeLayout nameLayout, genderLayout, languageLayout;
    EditText nameInput;
    /**
     * userName is filled from the Google display name. source holds the "name" extra, and the
     * value "profile" sends a successful login to ProfileActivity.
     */
    String userName = "", userId, source;
    String[] languages;
    ProgressDialog progressDialog;
    Uri imageUri;

    private SharedPreferences prefs;
    /**
     * gender starts as "Male", so registration has a value even if neither toggle is tapped.
     * registerToken stays empty until Firebase returns a token.
     */
    private String gender = "Male", deviceToken, registerToken = "";
    private SignInButton signInButton;
    private GoogleSignInClient signInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        nameInput = findViewById(R.id.et_name);
        maleText = findViewById(R.id.tv_male);
        femaleText = findViewById(R.id.tv_female);
        languageText = findViewById(R.id.tv_lang);
        nameLayout = findViewById(R.id.rl_name);
        genderLayout = findViewById(R.id.rl_gender);
        languageLayout = findViewById(R.id.rl_lang);
        signInButton = findViewById(R.id.sign_in_button);

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.authenticating));

        // Read once here and used only after a successful registration to choose the next screen.
        source = getIntent().getStringExtra("name");

        String filePath = getIntent().getStringExtra("path");
        if (filePath != null) {
            imageUri = Uri.parse(filePath);
        }

        // Preferences named after the package and private to the app. registerUser writes the
        // server's profile fields here, and main_lang is read from here as the languages
        // parameter.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = prefs.getString("user_id", "");


        // The ANDROID_ID setting is sent to the server as device_tokan.
        deviceToken = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        languages = getResources().getStringArray(R.array.lang_array);

        signInButton.setSize(SignInButton.SIZE_STANDARD);

        // Requests the email scope so that account.getEmail can be sent as the gmail parameter.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        signInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.fbLin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry only shows the terms sheet. Because launchSignIn is false, accept
                // closes the sheet without starting any sign-in.
                showTermsSheet(false);
            }
        });

        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle sets gender and swaps the colours, so the chosen side is orange with
                // white text and the other is transparent with black text.
                gender = "Female";
                femaleText.setTextColor(getResources().getColor(R.color.white));
                maleText.setTextColor(getResources().getColor(android.R.color.black));
                femaleText.setBackgroundColor(getResources().getColor(R.color.orange));
                maleText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        });

        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "Male";
                maleText.setTextColor(getResources().getColor(R.color.white));
                femaleText.setTextColor(getResources().getColor(android.R.color.black));
                maleText.setBackgroundColor(getResources().getColor(R.color.orange));
                femaleText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTermsSheet(true);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyUrl));
                startActivity(browserIntent);
            }
        });


        findViewById(R.id.termsof).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.termsUrl));
                startActivity(browserIntent);
            }
        });

        try {
            // The token arrives asynchronously. If sign-in finishes first, registerUser sends an
            // empty register_tokan, and a failed task leaves it empty for good.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if(task.isSuccessful()) {
                        registerToken = task.getResult();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog first. It is closed here on failure, or in registerUser's
     * listeners after the server replies. getResult(ApiException.class) throws when sign-in failed
     * or was cancelled, and an empty display name stops before any request with a toast.
     */
    private void handleGoogleSignInResult(Intent data) {
        progressDialog.show();

        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            userName = account.getDisplayName();
            if(userName != null && !userName.equals("")) {
                registerUser(account.getEmail(), "gmail");
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "Name Null", Toast.LENGTH_LONG).show();
            }
        } catch (ApiException e) {
            // Only the failure message is logged, and the user stays on this screen.
            progressDialog.hide();
            // Google Sign In failed, update UI appropriately
            Log.w("tag", "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * Shows the terms sheet, whose text links are clickable through LinkMovementMethod. Accept
     * always closes the sheet and starts Google sign-in only when launchSignIn is true.
     */
    public void showTermsSheet(final boolean launchSignIn){
        final BottomSheetDialog sheet = new  BottomSheetDialog(this);
        final View view  = getLayoutInflater().inflate(R.layout.accept_bottom_sheet,null);
        final  TextView text1 = view.findViewById(R.id.text1);
        text1.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                sheet.dismiss();
                if (launchSignIn) {
                    Intent signInIntent = signInClient.getSignInIntent();
                    // Request code 101 is the one onActivityResult routes to
                    // handleGoogleSignInResult.
                    startActivityForResult(signInIntent, 101);
                }
            }
        });
        sheet.setContentView(view);
        sheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 201 is ignored entirely, 101 is treated as a Google sign-in result, and any other
        // code shows auth_failed.
        if (requestCode != 201) {
            if (requestCode == 101) {
                handleGoogleSignInResult(data);
            } else {
                Toast.makeText(this, getString(R.string.auth_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void registerUser(String accountId, String accountType) {
        // Proceeds only with a non-empty gender and name. The account id goes under mobile,
        // facebook_id or gmail depending on accountType, and this activity passes only "gmail".
        // Hashtable throws NullPointerException on a null value, so every value put here must be
        // non-null.
        if (!gender.equals("") && !userName.equals("")) {
            final Map<String, String> params = new Hashtable<>();
            params.put("app_id", getString(R.string.app_id));
            params.put("keyword", AppConfig.keyword);
            params.put("name", userName);
            params.put("gender", gender);

            if (accountType.equals("otp")) {
                params.put("mobile", accountId);
            }

            if (accountType.equals("fb")) {
                params.put("facebook_id", accountId);
            }

            if (accountType.equals("gmail")) {
                params.put("gmail", accountId);
            }

            params.put("register_tokan", registerToken);
            params.put("device_tokan", deviceToken);
            params.put("languages", prefs.getString("main_lang", ""));
            params.put("device_type", "android");

            try {
                // Sends the two-letter language code of the default locale, such as "en".
                params.put("locale", Locale.getDefault().getLanguage());
            } catch (Exception e) {
                e.printStackTrace();
            }


            Request<String> bodyRequest = new StringRequest(
                    Request.Method.POST, AppConfig.registerUrl, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        // getString returns the status as text whether the JSON holds 1 or "1".
                        // Any other status only closes the dialog, which already happened above.
                        if (new JSONObject(response).getString("status").equals("1")) {
                            JSONObject object = new JSONObject(response);
                            object = object.getJSONObject("data");

                            // All four fields must be present in data. A missing one throws before
                            // the editor runs, so nothing is saved and the user stays here.
                            String newUserId = object.getString("id");
                            String name = object.getString("name");
                            String gender = object.getString("gender");
                            String mobile = object.getString("mobile");
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("user_id", newUserId);
                            editor.putString("name", name);
                            editor.putString("gender", gender);
                            editor.putString("mobile", mobile);
                            editor.apply();

                            Intent intent;
                            // The "profile" source goes to ProfileActivity with the new id. Any
                            // other source goes to UploadActivity, carrying the image URI when a
                            // path was passed in.
                            if(source.equals("profile")) {
                                intent = new Intent(LoginActivity.this, ProfileActivity.class);
                                intent.putExtra("profile_id", newUserId);
                            } else {
                                intent = new Intent(LoginActivity.this, UploadActivity.class);
                                if(imageUri != null) {
                                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                }
                            }

                            startActivity(intent);
                            finish();

                        }


                    } catch (JSONException e) {
                        Log.e("TAG", e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The activity may already be finishing when the error arrives, so it is
                    // checked before dismissing the dialog.
                    if (!isFinishing() && progressDialog != null) progressDialog.dismiss();

                    // Signing out of Google makes the next attempt start from a fresh sign-in.
                    signInClient.signOut();

                    error.printStackTrace();
                    if(error instanceof NetworkError) {
                        Toast.makeText(LoginActivity.this, getString(R.string.network_auth_check), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.auth_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these entries as form fields in the POST body.
                    return params;
                }
            };

            // Same timing as elsewhere: 8000 ms for the first attempt, then one retry at 16000 ms.
            bodyRequest.setRetryPolicy(new DefaultRetryPolicy(8000,
                    1,
                    1));

            VolleySingleton.getInstance(this).addToRequestQueue(bodyRequest);


        }

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

}
