/*
 * Shows the signed-in user's profile header and a paged list of their posts. Each page is fetched
 * by a Volley POST to AppConfig.userInfoUrl with a 1-based page number appended. The first load
 * starts in whichever comes first: onCreateView (when the "isFromAct" argument is set),
 * setUserVisibleHint or onResume. Each of these calls resetState and then loadProfile, and the
 * scroll listener requests the later pages. The first page's reply fills the header and caches
 * counts and the photo in SharedPreferences, and every page's rows are appended to posts, the list
 * the VideoFeedAdapter reads. When the screen returns, onStart merges pending deletions, edits and
 * follow changes from AppConfig into a copy of posts on a background task, and the copy is swapped
 * in on the main thread.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taltarex.sav.whmedia.Activity.EditProfileActivity;
import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Activity.UploadActivity;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.VideoFeedAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.taltarex.sav.whmedia.util.WrapLinearlayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging depends on page, isFirstPage, isLastPage and isLoading together; loadProfile's reply
 * handlers, resetState and the scroll listener all read and set them.
 */
public class ProfileFragment extends Fragment {
    /**
     * These static fields hold the views of the most recently created instance, since each
     * onCreateView reassigns them.
     */
    public static LinearLayout noProfileLayout;
    public static RelativeLayout backgroundLayout;
    /**
     * Set from the "photo" field of each first-page reply and loaded into profileImage through
     * Glide.
     */
    public static String photoUrl;
    /**
     * When true, the next onStart rebuilds the header from SharedPreferences once and then clears the
     * flag.
     */
    public static boolean needsProfileRefresh;
    TextView nameView, genderView, mobileView, followersView, followingView;
    /**
     * Set in onAttach only when the context is an AppCompatActivity, and cleared in onDetach. The
     * Glide call and the error handler test it before they touch views.
     */
    Activity activity;
    ImageView profileImage, logoutButton;
    LinearLayout editProfileLayout, followingLayout, followersLayout;
    RelativeLayout mainLayout;
    public TextView postCountView, noPostText;
    EditText nameEdit;
    LinearLayout retryLayout;
    TextView retryButton, retryText;
    ProgressBar dataProgress, loadProgress;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;
    VideoFeedAdapter adapter;
    /**
     * posts is the same list instance handed to the adapter in onCreateView, so it is only changed
     * in place and never reassigned. postsCopy is the working list of PostMergeTask.
     */
    List<JSONObject> posts = new ArrayList<>(), postsCopy = new ArrayList<>();
    /**
     * Size of posts when postsCopy was taken; rows past it came from a page reply while the merge
     * ran.
     */
    int copiedCount;
    LinearLayoutManager layoutManager;
    SharedPreferences prefs;
    String userId;
    /**
     * Pages are 1-based and appended to AppConfig.userInfoUrl.
     */
    int page = 1;
    /**
     * isLoading starts true, so the scroll listener asks for no page until a successful reply sets
     * it false. An empty page, a non-1 status, a parse failure or a network error sets both
     * isLastPage and isLoading true, which stops paging until a later load succeeds.
     */
    boolean isLastPage = false, isLoading = true, isFirstPage = true;
    /**
     * Taken from the "posts" field of the first-page reply, the same value shown in postCountView.
     */
    public int postCount;
    GoogleSignInClient signInClient;
    /**
     * Starts false, so the first onStart of an instance never merges and only sets it to true.
     */
    private boolean wasScreenOn = false;
    /**
     * Makes the first load run once per instance, whichever of setUserVisibleHint or onResume comes first.
     */
    boolean needsInitialLoad = true;

    private void clearPosts() {
        // The size is taken before clearing, so notifyItemRangeRemoved gets the number of rows
        // just removed. An empty list passes 0.
        int removedCount = posts.size();
        posts.clear();
        adapter.notifyItemRangeRemoved(0, removedCount);
    }

    /**
     * Requests the page held in page and mirrors that number into AppConfig.currentPage. Volley
     * runs the listeners on the main thread, so they change views and the adapter directly.
     * Callers must set page first: resetState sets it to 1, and the scroll listener increments it.
     */
    private void loadProfile() {
        String url = AppConfig.userInfoUrl + page;
        AppConfig.currentPage = page;
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        // Both spinners are hidden and the list is shown on every reply, before
                        // the status is parsed.
                        dataProgress.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            int status = mainObject.getInt("status");
                            if (status == 1) {
                                // Paging is re-enabled here; the empty-array branch below can set
                                // both flags back to true.
                                isLastPage = false;
                                isLoading = false;
                                JSONObject object = mainObject.getJSONObject("data");

                                // The first page also carries the profile header data
                                if (isFirstPage) {
                                    // The header fields are read only from the first page. A
                                    // missing key throws JSONException, and the catch below then
                                    // stops paging.
                                    nameView.setText(object.getString("name"));
                                    genderView.setText(object.getString("gender"));
                                    mobileView.setText(object.getString("mobile"));
                                    followersView.setText(object.getInt("followers") + "");
                                    followingView.setText(object.getInt("following") + "");
                                    postCountView.setText("Posts (" + object.getInt("posts") + ")");
                                    postCount = object.getInt("posts");
                                    photoUrl = object.getString("photo");
                                    // onDetach sets activity to null, so this skips Glide once the
                                    // fragment is detached or the host is finishing.
                                    if (activity != null && !activity.isFinishing()) {
                                        Glide.with(activity).asBitmap()
                                                .load(photoUrl)
                                                .into(new CustomTarget<Bitmap>() {
                                                        // Nothing is done when Glide clears the target, so
                                                        // profileImage keeps the last bitmap it was given.
                                                        @Override
                                                        public void onLoadCleared(Drawable placeholder) {
                                                        }

                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            profileImage.setImageBitmap(resource);
                                                            // Re-encoded as JPEG at quality 100 and stored
                                                            // Base64 under "image_data". This lets onCreateView
                                                            // and onStart show the photo before the network replies.
                                                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                                            byte[] b = byteArrayOutputStream.toByteArray();
                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.putString("image_data", Base64.encodeToString(b, Base64.DEFAULT));
                                                            editor.apply();
                                                        }
                                                    });
                                    }
                                    // Caches the counts for onCreateView and onStart. The
                                    // "languges" field of the reply is stored under the "lang"
                                    // key.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("post", object.getInt("posts"));
                                    editor.putString("lang", object.getString("languges"));
                                    editor.putInt("followers", object.getInt("followers"));
                                    editor.putInt("following", object.getInt("following"));
                                    editor.apply();
                                    // Drops any rows still in posts, so the first page's rows are
                                    // inserted starting at position 0.
                                    clearPosts();
                                }

                                JSONArray postArray = object.getJSONArray("posts_list");
                                // An empty "posts_list" marks the end of paging. On the first page
                                // it also shows the no-posts layout, which opens UploadActivity
                                // when tapped.
                                if (postArray.length() == 0) {
                                    isLastPage = true;
                                    isLoading = true;
                                    if (isFirstPage) {
                                        retryLayout.setVisibility(View.GONE);
                                        noProfileLayout.setVisibility(View.VISIBLE);
                                        backgroundLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Example: with 10 rows loaded and a reply of 10 more,
                                    // positionStart is 10, and notifyItemRangeInserted(10, 10)
                                    // covers positions 10 to 19.
                                    int positionStart = posts.size();
                                    for (int i = 0; i < postArray.length(); i++) {
                                        posts.add(postArray.getJSONObject(i));
                                    }
                                    adapter.notifyItemRangeInserted(positionStart, postArray.length());
                                }
                                // Cleared after any status-1 reply, even an empty one, so later
                                // replies skip the header block.
                                isFirstPage = false;
                            } else {
                                // With a non-1 status the retry layout replaces the list only when
                                // no rows are loaded; otherwise the loaded rows stay visible.
                                isLastPage = true; //no data
                                isLoading = true;
                                if (posts.size() == 0) {
                                    recyclerView.setVisibility(View.GONE); //no data
                                    retryLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure stops paging but leaves the views as set above: the
                            // list is visible and the spinners are hidden.
                            e.printStackTrace();
                            isLastPage = true; //error
                            isLoading = true;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null activity means onDetach already ran, so the views are left alone.
                        if (activity != null) {
                            // A NetworkError shows the connection message; any other VolleyError
                            // shows the plain retry text.
                            if (error instanceof NetworkError) {
                                retryText.setText(getString(R.string.connection_check));
                            } else {
                                retryText.setText(getString(R.string.retry));
                            }
                            isLastPage = true; //error
                            isLoading = true;
                            dataProgress.setVisibility(View.GONE);
                            loadProgress.setVisibility(View.GONE);
                            // On later pages an error only hides the footer spinner. Loaded rows
                            // stay, and paging stops.
                            if (isFirstPage) {
                                retryLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                backgroundLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // userId, read from preferences in onCreateView, is sent both as the logged-in
                // user and as the profile owner. It is an empty string when no id is stored.
                params.put("login_userid", userId);
                params.put("user_id", userId);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        // Each attempt times out after 8000 ms, and one retry is allowed before onErrorResponse
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * position is 0 for the followers tap and 1 for the following tap. The static
     * FollowersActivity.isOtherUser is set to false before the activity is started.
     */
    private void openFollowers(int position) {
        Intent i = new Intent(activity, FollowersActivity.class);
        i.putExtra("id", userId);
        i.putExtra("pos", position);
        FollowersActivity.isOtherUser = false;
        startActivity(i);
    }

    /**
     * Puts paging back on page 1 and shows only loadProgress. isLoading is left unchanged, so the
     * scroll listener stays idle until loadProfile's reply arrives. Each of the four callers calls
     * loadProfile right after it.
     */
    private void resetState() {
        page = 1;
        isFirstPage = true;
        isLastPage = false;
        clearPosts();
        loadProgress.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        noProfileLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The merge runs off the main thread on a copy. posts, which the adapter reads, and the adapter
     * are touched only after onPostExecute.
     */
    private void refreshPosts() {
        // The copy is rebuilt from the current posts on each call, so each merge starts from the
        // rows visible at that moment.
        postsCopy.clear();
        postsCopy.addAll(posts);
        copiedCount = posts.size();
        new PostMergeTask().execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both reply handlers check this null before changing views, and onPause calls
        // activity.getSystemService without checking it.
        activity = null;
        // Stops every Jzvd player so no video keeps playing after the fragment leaves its host.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the screen is on at this point. onStart merges pending post changes only if
        // it was, so waking from screen-off does not trigger a refresh. This needs activity to
        // still be set.
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wasScreenOn = powerManager.isScreenOn();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible, swipe input on the static viewPager is turned off.
        // needsInitialLoad is cleared before loading, so onResume does not start a second load.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            OpenPostDetailsActivity.viewPager.setUserInputEnabled(false);
            OpenPostDetailsActivity.viewPager.invalidate();
            if (needsInitialLoad) {
                needsInitialLoad = false;
                resetState();
                loadProfile();
            }
        } else {
            // When the fragment is hidden, Jzvd.goOnPlayOnPause is called for the current player.
            Jzvd.goOnPlayOnPause();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A toast is shown only when code 202 comes back with its first result denied. An empty
        // results array, as for a cancelled request, shows nothing.
        if (requestCode == 202) {
            if (grantResults != null
                    && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, getString(R.string.go_to_settings_and_provide_storage_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewPager is static and may be null here, unlike in setUserVisibleHint, which uses it directly.
        if (OpenPostDetailsActivity.viewPager != null) {
            OpenPostDetailsActivity.viewPager.setUserInputEnabled(false);
            OpenPostDetailsActivity.viewPager.invalidate();
        }
        // The same guard as in setUserVisibleHint, so only the first of the two paths loads.
        if (needsInitialLoad) {
            needsInitialLoad = false;
            resetState();
            loadProfile();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set again on every start, as well as in onCreateView, so the value returns to "profile"
        // after another screen has run.
        AppConfig.currentScreen = "profile";

        // Refresh only if the screen was on before pausing, posts are loaded and there are pending post changes
        if (wasScreenOn && posts.size() > 0 &&
                (AppConfig.updatedPosts.size() != 0 || AppConfig.followChanges.size() != 0 || AppConfig.deletedPosts.size() != 0)) {
            refreshPosts();
        } else {
            // Any resume that skips the merge re-arms wasScreenOn. onPause overwrites it before the
            // next onStart.
            wasScreenOn = true;
        }

        // Static, so it can be set from outside the instance. It rebuilds the header from
        // preferences, including the "image_data" photo that loadProfile caches after Glide
        // delivers it.
        if (needsProfileRefresh) {
            nameView.setText(prefs.getString("name", ""));
            mobileView.setText(prefs.getString("mobile", ""));
            genderView.setText(prefs.getString("gender", ""));
            followingView.setText(prefs.getInt("following", 0) + "");
            followersView.setText(prefs.getInt("followers", 0) + "");
            String image = prefs.getString("image_data", "");
            // An empty stored value means no photo is cached, and the current image is left as it
            // is.
            if (!image.equalsIgnoreCase("")) {
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                profileImage.setImageBitmap(bitmap);
            }
            needsProfileRefresh = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other context type, activity stays null.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, null);
        // Each new view starts from page 1 in the shared AppConfig state.
        AppConfig.currentPage = 1;
        AppConfig.currentScreen = "profile";
        logoutButton = view.findViewById(R.id.iv_logout);
        profileImage = view.findViewById(R.id.iv_profile);
        editProfileLayout = view.findViewById(R.id.ll_editpro);
        followersLayout = view.findViewById(R.id.ll_follower);
        followingLayout = view.findViewById(R.id.ll_followings);
        noProfileLayout = view.findViewById(R.id.ll_noprofile);
        retryLayout = view.findViewById(R.id.ll_retry);
        mainLayout = view.findViewById(R.id.rl_main1);
        backgroundLayout = view.findViewById(R.id.rl_bg);
        retryButton = view.findViewById(R.id.tv_retry);
        noPostText = view.findViewById(R.id.tv_nopost);
        postCountView = view.findViewById(R.id.tv_post);
        nameView = view.findViewById(R.id.tv_name);
        retryText = view.findViewById(R.id.tv_retrytext);
        genderView = view.findViewById(R.id.tv_gender);
        mobileView = view.findViewById(R.id.tv_mobile);
        followersView = view.findViewById(R.id.tv_followers);
        followingView = view.findViewById(R.id.tv_following);
        nameEdit = view.findViewById(R.id.et_name);
        dataProgress = view.findViewById(R.id.pb_data);
        loadProgress = view.findViewById(R.id.pb_load);
        recyclerView = view.findViewById(R.id.recycler);
        rootLayout = view.findViewById(R.id.rl_main);
        // The preferences file is named after the package; it is the same file that logout clears
        // completely.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "");

        // Asks the parent views not to intercept touch events for this layout.
        rootLayout.requestDisallowInterceptTouchEvent(true);

        retryLayout.setVisibility(View.GONE);
        // The header is pre-filled from the cached preferences, so it shows data before the first
        // network reply.
        nameView.setText(prefs.getString("name", ""));
        mobileView.setText(prefs.getString("mobile", ""));
        genderView.setText(prefs.getString("gender", ""));
        followingView.setText(prefs.getInt("following", 0) + "");
        followersView.setText(prefs.getInt("followers", 0) + "");

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);
        String image = prefs.getString("image_data", "");
        if (!image.equalsIgnoreCase("")) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            profileImage.setImageBitmap(bitmap);
        }

        // A recreated view starts with an empty list and expects the header again. The adapter
        // built below wraps this same posts list.
        isFirstPage = true;
        posts.clear();

        // The scroll listener reads child counts and positions from this layout manager.
        layoutManager = new WrapLinearlayout(activity);
        adapter = new VideoFeedAdapter(activity, posts, "profile");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (getArguments() != null) {
            // When "isFromAct" is true, loading starts here instead of waiting for setUserVisibleHint or onResume.
            if (getArguments().getBoolean("isFromAct")) {
                needsInitialLoad = false;
                resetState();
                loadProfile();
            }
        }

        // The main layout is made visible only after the adapter and any early load are set up.
        mainLayout.setVisibility(View.VISIBLE);

        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(activity, EditProfileActivity.class);
                startActivity(i);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the same reset and load as the first load, so it always starts again
                // from page 1.
                resetState();
                loadProfile();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.logout_confirmation);
                builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the whole preferences file, including user_id and the cached
                        // photo, before signing out of Google and Firebase.
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().clear().apply();
                        signInClient.signOut();
                        FirebaseAuth.getInstance().signOut();
                        dialog.dismiss();
                        Intent i = new Intent(activity, MainActivity.class);
                        // MainActivity starts as the root of a fresh task, and the existing task
                        // is cleared, so Back cannot return to this screen.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // The host is finished explicitly as well as cleared by the task flags.
                        activity.finish();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowers(1);
            }
        });

        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowers(0);
            }
        });

        noProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, UploadActivity.class);
                startActivity(i);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 rows, 3 children on screen and the first visible at 7, 3 + 7 =
                // 10 >= 10, so page 2 is requested. firstVisibleItem > 0 stops a request while
                // every row fits on screen without scrolling.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (!isLastPage && !isLoading) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                            && firstVisibleItem > 0 && totalItemCount >= adapter.getItemCount()) {
                        // The footer spinner appears only for pages after the first; the first
                        // page uses loadProgress.
                        dataProgress.setVisibility(isFirstPage ? View.GONE : View.VISIBLE);
                        page++;
                        // isLoading is set before the request, so further scroll events during the
                        // request start no second load.
                        isLoading = true;
                        loadProfile();
                    }
                }
            }
        });
        return view;
    }

    // Applies pending deletions, edits and follow changes to the loaded posts
    private class PostMergeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The index goes back after a removal. Example: with [A, B, C] and B deleted, i = 1
            // removes B, i-- gives 0, and the loop step brings i to 1, where C now sits.
            for (int i = 0; i < postsCopy.size(); i++) {
                JSONObject oldPostData = postsCopy.get(i);
                boolean removed = false;
                // Rows are matched by their "id" string, and the first matching deletion ends the
                // search. A JSONException skips only that one entry.
                if (AppConfig.deletedPosts.size() != 0) {
                    for (int k = 0; k < AppConfig.deletedPosts.size(); k++) {
                        JSONObject deletedPostData = AppConfig.deletedPosts.get(k);
                        try {
                            if (oldPostData.getString("id").equals(deletedPostData.getString("id"))) {
                                postsCopy.remove(i);
                                removed = true;
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // the removed post needs no further updates and its index now holds the next post
                if (removed) {
                    i--;
                    continue;
                }
                if (AppConfig.updatedPosts.size() != 0) {
                    for (int k = 0; k < AppConfig.updatedPosts.size(); k++) {
                        JSONObject editedPostData = AppConfig.updatedPosts.get(k);
                        try {
                            // The row is replaced by the edited object, and oldPostData follows
                            // it, so the follow changes below apply to the edited version. The
                            // loop does not break, so among entries with the same id the last one
                            // wins.
                            if (oldPostData.getString("id").equals(editedPostData.getString("id"))) {
                                postsCopy.remove(i);
                                postsCopy.add(i, editedPostData);
                                oldPostData = editedPostData;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (AppConfig.followChanges.size() != 0) {
                    for (int j = 0; j < AppConfig.followChanges.size(); j++) {
                        try {
                            // An entry matches when it starts with the row's user_id plus "/". If
                            // it ends with "nfollow", isFollow is set to 0; otherwise it is set to
                            // 1. Later matching entries override earlier ones.
                            if (AppConfig.followChanges.get(j)
                                    .startsWith(oldPostData.getString("user_id") + "/")) {
                                if (AppConfig.followChanges.get(j).endsWith("nfollow")) {
                                    oldPostData.put("isFollow", 0);
                                } else {
                                    oldPostData.put("isFollow", 1);
                                }
                                postsCopy.remove(i);
                                postsCopy.add(i, oldPostData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Nothing is returned, because the result is carried in postsCopy.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The merged copy is swapped into posts and the adapter called 200 ms later on this
            // thread's Looper. Rows a page reply appended while the task ran are kept after the
            // merged ones. An IndexOutOfBoundsException from the adapter call is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: with copiedCount 10 and posts grown to 15 during the task, rows 10
                    // to 14 go after the merged rows. If the merge removed 2 rows, posts ends with
                    // 8 + 5 = 13 rows.
                    if (posts.size() > copiedCount)
                        postsCopy.addAll(posts.subList(copiedCount, posts.size()));
                    posts.clear();
                    posts.addAll(postsCopy);
                    try {
                        // Rebinds every row, because removals and replacements can have shifted
                        // any position.
                        adapter.notifyDataSetChanged();
                    } catch (IndexOutOfBoundsException ignored) {

                    }
                }
            }, 200);
            // Runs at once; the swap itself waits for the 200 ms delay.
            super.onPostExecute(aVoid);
        }
    }
}
