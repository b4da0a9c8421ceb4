/*
 * Shows one movie that arrives as a JSON string extra. The movie's fields fill three text views,
 * its "movie_id" value is loaded into the YouTube player once the player initializes, and a
 * content view is logged to both Answers and Firebase Analytics. The report button reads the
 * "user_id" that onCreate loaded from the app's private SharedPreferences. An empty value opens a
 * login prompt. Otherwise a single-choice dialog of reasons leads to sendReport, which POSTs the
 * reason with the item and user ids through the shared Volley queue.
 */
package com.taltarex.sav.whmedia.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.BaseYouTubeActivity;
import com.taltarex.sav.whmedia.util.VolleySingleton;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieActivity extends BaseYouTubeActivity {

    YouTubePlayerView playerView;
    TextView titleView, genreView, descriptionView;
    private FirebaseAnalytics analytics;
    /**
     * YouTube id from the "movie_id" key, loaded by onInitializationSuccess; itemId comes from the
     * "id" key and is the id that gets reported.
     */
    String videoId;
    String itemId;
    /**
     * Replaced in onCreate from preferences; the empty string is what the report button treats as
     * logged out, and sendReport sends whatever value this holds when Volley builds the
     * parameters.
     */
    String userId = "";


    /**
     * Builds a single-choice dialog from the report_array resource; a reason is only sent once the
     * positive button is pressed.
     */
    private void showReportDialog(final String itemId) {

        // A one-element array so the anonymous listeners can overwrite the choice; "" means no row
        // has been picked yet.
        final String[] choice = {""};
        final String[] reportArray = getResources().getStringArray(R.array.report_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Report Type");

        // With -1 no row starts checked, so pressing yes without tapping a row leaves the choice
        // empty.
        builder.setSingleChoiceItems(reportArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                choice[0] = reportArray[id];

            }
        });

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With no row picked, a toast asks for a valid choice and nothing is sent; the
                // dialog closes in both cases.
                if (!choice[0].equals("")) {
                    sendReport(MovieActivity.this, itemId, choice[0]);
                } else {
                    Toast.makeText(MovieActivity.this, getString(R.string.choose_valid), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Shown from the report button when no user id is stored; both button listeners have empty
     * bodies, so neither button starts any action from here.
     */
    private void showLoginDialog() {
        new FancyAlertDialog.Builder(this)
                .setBackgroundColor(Color.parseColor("#4fc3f7"))
                .setTitle(getString(R.string.login_first))
                .setMessage(getString(R.string.login_needed))
                .setNegativeBtnBackground(Color.parseColor("#7e57c2"))
                .setPositiveBtnText(getString(R.string.ok))
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnBackground(Color.parseColor("#FF4081"))
                .onPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void onClick(Dialog dialog) {

                    }
                })
                .onNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void onClick(Dialog dialog) {

                    }
                })
                .setAnimation(Animation.POP)
                .isCancellable(true)
                .setIcon(R.drawable.profile_alert, Icon.Visible)
                .build().show();
    }

    /**
     * The provider is the same player view that onCreate initializes with the API key.
     */
    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_player_view);
    }

    /**
     * Sends the report as form fields in a POST request.
     * A success toast appears only when the response's "status" is the string "1". Any other value
     * gives no feedback. Malformed JSON or a missing key is only printed.
     */
    public void sendReport(final Context context, final String reportItemId, final String report) {
        // The report goes to AppConfig.reportUrl as form fields built by getParams below.
        StringRequest reportRequest = new StringRequest(Request.Method.POST, AppConfig.reportUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("ASD", "Resposne--" + s);

                        try {
                            JSONObject result = new JSONObject(s);

                            String status = result.getString("status");

                            // org.json getString turns a numeric value into text, so a status
                            // given as the integer 1 also matches "1".
                            if (status.equals("1")) {
                                Toast.makeText(context, context.getString(R.string.report), Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        // Reached once the retry policy below gives up; the user only sees the
                        // retry toast.
                        error.printStackTrace();
                        Toast.makeText(context, context.getString(R.string.retry), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("item_id", reportItemId);
                params.put("reason", report);
                params.put("keyword", AppConfig.keyword);
                params.put("user_id", userId);
                // A fixed type tag sent with every report made from this screen.
                params.put("report_type", "movie");

                return params;
            }
        };

        // An 8000 ms timeout with one retry before the error listener runs.
        reportRequest.setRetryPolicy(new DefaultRetryPolicy(8000,
                1,
                1.0f));

        // Uses the shared queue from VolleySingleton rather than creating a new queue for each
        // report.
        VolleySingleton.getInstance(context)
                .addToRequestQueue(reportRequest);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restores its own state, calling loadVideo would replace the restored
        // playback, so only a fresh init loads videoId.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);

        titleView = findViewById(R.id.tit);
        genreView = findViewById(R.id.genre);
        descriptionView = findViewById(R.id.descr);

        playerView = findViewById(R.id.youtube_player_view);

        // Initialization is asynchronous and reports back to this activity through
        // onInitializationSuccess.
        playerView.initialize(getResources().getString(R.string.google_api_key), this);

        analytics = FirebaseAnalytics.getInstance(this);

        // The movie arrives as JSON text under the "idd" extra; a missing key throws
        // JSONException, which is only printed, and every field after the failing key stays unset.
        String movieJson = getIntent().getStringExtra("idd");

        try {
            JSONObject jsonObject = new JSONObject(movieJson);

            itemId = jsonObject.getString("id");

            videoId = jsonObject.getString("movie_id");

            titleView.setText(jsonObject.getString("fullname"));
            genreView.setText(jsonObject.getString("genere"));
            descriptionView.setText(jsonObject.getString("description"));

            // The plain "title" value, not "fullname", names the movie in both analytics events.
            String title = jsonObject.getString("title");

            // Answers content view whose content id is the same fixed value for every movie.
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Movie")
                    .putContentType("Clicks")
                    .putContentId("AS54")
                    .putCustomAttribute("Movi", title));


            // Firebase gets the same title as a "Movie" event under the "Movi" key.
            Bundle bundle = new Bundle();
            bundle.putString("Movi", title);
            analytics.logEvent("Movie", bundle);



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The preferences file is named after the package; a missing "user_id" yields "", the
        // logged-out case.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = preferences.getString("user_id", "");

        findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userId.equals("")) {
                    showReportDialog(itemId);
                } else {
                    showLoginDialog();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
