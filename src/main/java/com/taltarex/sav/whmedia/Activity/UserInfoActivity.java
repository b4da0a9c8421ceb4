/*
 * Shows one user's profile header and a paged list of their posts, and lets the logged-in viewer
 * follow or unfollow them. loadUserPosts posts the current page number; page 1 fills the header
 * and follow button, and every page's posts_list is appended to posts, the list the
 * VideoFeedAdapter reads. Scrolling to the last row requests the next page, gated by loading and
 * noMorePosts, and the retry button restarts from page 1. Follow replies update the button,
 * followState and AppConfig.followChanges. On a later resume, SyncPostStateTask applies
 * AppConfig's deleted, updated and follow changes to the loaded posts.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.VideoFeedAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends AppCompatActivity {
    TextView followButton, nameView, followersView, followingsView, postsCountView, retryButton, retryTextView;
    CircularImageView profileImage;
    LinearLayout followersLayout, followingsLayout, retryLayout, noPostLayout;
    RecyclerView postsRecycler;
    VideoFeedAdapter postsAdapter;
    /**
     * The scroll listener shows dataProgress for a later page and the retry button shows
     * loadProgress; any reply hides both.
     */
    ProgressBar dataProgress, loadProgress;
    private String profileId;

    SwipeRefreshLayout swipeRefresh;
    CoordinatorLayout coordinatorLayout;

    /**
     * page is the number appended to the request URL; the scroll listener raises it before each
     * request and the error handler lowers it again when a later page fails.
     */
    LinearLayoutManager layoutManager; int page = 1;
    /**
     * posts is the same list object handed to the adapter, so it is changed in place and followed
     * by notifyDataSetChanged; postsCopy is the working list SyncPostStateTask edits off the main
     * thread.
     */
    List<JSONObject> posts = new ArrayList<>(), postsCopy = new ArrayList<>();
    /**
     * Size of posts when postsCopy was taken; rows past it came from a page reply while the merge
     * ran.
     */
    int copiedCount;
    /**
     * loading starts true so scrolling cannot request a second page before page 1 answers. It
     * turns false on a status 1 response and after a failed later page. A failed first page, empty
     * pages and parse failures leave it true, which stops paging until retry.
     */
    boolean noMorePosts = false, loading = true, firstLoad = true;

    /**
     * followState holds the server's isFollow value: 0 sends a tap to followUser, anything else to
     * unfollowUser.
     */
    String loginUserId; private SharedPreferences prefs; int followState;
    /**
     * Written by onStop from the screen's power state and read by onResume to decide whether to
     * sync the posts.
     */
    private boolean screenWasOn = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_userinfo);

        // Records this screen and page 1 in the static AppConfig fields; loadUserPosts keeps
        // currentPage in step with page.
        AppConfig.currentPage = 1;
        AppConfig.currentScreen = "profile";

        coordinatorLayout = findViewById(R.id.appbar_layout_activity);
        swipeRefresh = findViewById(R.id.nestedview);
        dataProgress = findViewById(R.id.pb_data);
        loadProgress = findViewById(R.id.pb_load);
        postsRecycler = findViewById(R.id.recycler_post);
        followButton = findViewById(R.id.tv_follow);
        nameView = findViewById(R.id.tv_name);
        followersView = findViewById(R.id.tv_followers);
        followingsView = findViewById(R.id.tv_followings);
        postsCountView = findViewById(R.id.tv_posts);

        retryButton = findViewById(R.id.tv_retry);
        retryTextView = findViewById(R.id.tv_retrytext);
        profileImage = findViewById(R.id.iv_profile);
        followersLayout = findViewById(R.id.ll_followers);
        followingsLayout = findViewById(R.id.ll_followings);
        retryLayout = findViewById(R.id.ll_retry);
        noPostLayout = findViewById(R.id.ll_nopost);

        layoutManager = new LinearLayoutManager(UserInfoActivity.this);
        // The adapter gets the posts list itself, so later appends and swaps show once
        // notifyDataSetChanged is called.
        postsAdapter = new VideoFeedAdapter(UserInfoActivity.this, posts, "user");
        postsRecycler.setLayoutManager(layoutManager);
        postsRecycler.setAdapter(postsAdapter);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // With no stored user id, loginUserId stays empty, which the follow button treats as
        // logged out.
        loginUserId = prefs.getString("user_id", "");

        profileId = getIntent().getStringExtra("profile_id");
        // The name from the intent shows at once and is replaced by the server's name when page 1
        // arrives.
        nameView.setText(getIntent().getStringExtra("uname"));

        Log.v("tag", "" + followState);

        // Page 1 is requested here; the scroll listener below only asks for later pages.
        loadUserPosts();

        Log.d("ASD","User InfoView Clicked---");

        postsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if (!noMorePosts && !loading) {
                    // Fires when the last item is on screen. For example, 5 + 4 >= 9 loads the
                    // next page. The firstVisiblePosition > 0 check keeps an empty, unlaid-out list
                    // from triggering a load.
                    if ((visibleItemCount + firstVisiblePosition >= totalItemCount) && firstVisiblePosition > 0 && (totalItemCount >= postsAdapter.getItemCount())) {
                        // dataProgress is shown only once firstLoad has been cleared by a parsed
                        // reply.
                        dataProgress.setVisibility(firstLoad ? View.GONE:View.VISIBLE);
                        page++;
                        // Setting loading before the request keeps further scroll callbacks from
                        // asking for the same page twice.
                        loading = true;
                        loadUserPosts();
                    }
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty loginUserId means no account is stored, so the login dialog replaces
                // the request.
                if (!loginUserId.equals("")) {
                    if (followState==0) {
                        followUser();
                    } else {
                        unfollowUser();
                    }
                } else {
                    AppConfig.showLoginDialog(UserInfoActivity.this);
                }
            }
        });

        followingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Followings open with pos 1 and followers with pos 0; both pass the profile id.
                openFollowList(1);
            }
        });

        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFollowList(0);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry restarts paging from page 1 and clears noMorePosts; loading is still true
                // from the failure, so scrolling waits for this reply.
                page = 1;
                firstLoad = true;
                noMorePosts = false;
                loadProgress.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                postsRecycler.setVisibility(View.GONE);
                loadUserPosts();
            }
        });
    }

    /**
     * Opens FollowersActivity for this profile, passing startPage as the pos extra.
     */
    private void openFollowList(int startPage) {
        Intent intent = new Intent(UserInfoActivity.this, FollowersActivity.class);
        intent.putExtra("id", profileId);
        intent.putExtra("pos", startPage);
        startActivity(intent);
    }

    private void loadUserPosts() {
        // The page number is appended to AppConfig.userInfoUrl, so page 3 requests userInfoUrl
        // followed by "3".
        String url = AppConfig.userInfoUrl + page;
        AppConfig.currentPage = page;
        Request<String> requestUserPosts = new StringRequest(Request.Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every reply first hides the progress bars and the empty panel and shows
                        // the list, even when its status then turns out to be a failure.
                        dataProgress.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        noPostLayout.setVisibility(View.GONE);

                        postsRecycler.setVisibility(View.VISIBLE);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            int status = mainObject.getInt("status");
                            // Only status 1 carries data; any other status ends paging.
                            if (status == 1) {
                                loading = false;

                                JSONObject data = mainObject.getJSONObject("data");
                                // Header fields are read only from page 1; later pages only add
                                // posts.
                                if (page == 1) {
                                    nameView.setText(data.getString("name"));
                                    followersView.setText(data.getString("followers"));
                                    followingsView.setText(data.getString("following"));
                                    // The count is shown in brackets, e.g. a posts value of 12
                                    // shows "Posts (12)".
                                    postsCountView.setText("Posts (" + data.getString("posts")+")");

                                    // isFollow 0 shows Follow and 1 shows Following; any other
                                    // value keeps the current button text but still becomes
                                    // followState, which sends taps to unfollowUser.
                                    followState = data.getInt("isFollow");
                                    if (followState == 0) {
                                        followButton.setText("Follow");
                                    } else if (followState == 1) {
                                        followButton.setText("Following");
                                    }

                                    String photoUrl = data.getString("photo");
                                    // The photo loads only while the activity is not finishing and
                                    // only for URLs ending in .jpg or .png; otherwise the image
                                    // view keeps what it had.
                                    if (!isFinishing() && (photoUrl.endsWith(".jpg") || photoUrl.endsWith(".png"))) {
                                        RequestBuilder glideRequest = (RequestBuilder) Glide.with(UserInfoActivity.this)
                                                .load(photoUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                                        glideRequest.into(profileImage);
                                    }
                                }

                                JSONArray postsArray = data.getJSONArray("posts_list");

                                // An empty page means the list is complete: paging stops, and if
                                // it was the first page the empty panel replaces the list.
                                if (postsArray.length()==0) {
                                    noMorePosts = true;
                                    loading = true;
                                    if (firstLoad) {
                                        noPostLayout.setVisibility(View.VISIBLE);
                                        postsRecycler.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Posts are appended in server order after those from earlier
                                    // pages.
                                    for (int i = 0; i < postsArray.length(); i++) {
                                        posts.add(postsArray.getJSONObject(i));
                                    }
                                }
                                postsAdapter.notifyDataSetChanged();
                            } else {
                                // A failed status on the first load shows the retry panel; on
                                // later pages the loaded posts stay and paging just stops.
                                if (firstLoad) {
                                    retryLayout.setVisibility(View.VISIBLE);
                                    coordinatorLayout.setVisibility(View.GONE);
                                }
                                noMorePosts = true;
                                loading = true;
                            }
                            // firstLoad clears after any reply whose status parsed, even an empty
                            // or failed one, so later failures no longer show the retry panel.
                            firstLoad = false;
                        } catch (JSONException e) {
                            // A parse failure leaves firstLoad as it was, so a bad first reply
                            // shows retry and a bad later page leaves paging stopped.
                            e.printStackTrace();
                            loading = true;
                            if (firstLoad) {
                                retryLayout.setVisibility(View.VISIBLE);
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A NetworkError gets the connection message; other errors get the plain retry
                // text.
                if (error instanceof NetworkError) {
                    retryTextView.setText(getString(R.string.connection_check));
                } else {
                    retryTextView.setText(getString(R.string.retry));
                }
                loading = true;

                // loadProgress hides on every error, dataProgress only in the later-page branch.
                loadProgress.setVisibility(View.GONE);
                if (firstLoad) {
                    retryLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.GONE);
                } else {
                    // A failed later page is asked for again on the next scroll.
                    dataProgress.setVisibility(View.GONE);
                    // Undoes the scroll listener's increment: a failed page 3 puts page back to 2,
                    // so the next scroll asks for 3 again.
                    page--;
                    loading = false;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profileId);
                params.put("keyword", AppConfig.keyword);
                params.put("login_userid", loginUserId);
                return params;
            }
        };

        // An 8000 ms timeout with zero retries, so each page is tried once and any failure goes
        // straight to the error handler.
        requestUserPosts.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(requestUserPosts);
    }

    /**
     * Asks the server to make the logged-in user follow this profile; on status "1" the button and
     * followState flip and the change is recorded.
     */
    private void followUser() {
        Request<String> requestFollow = new StringRequest(Request.Method.POST, AppConfig.followUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // status is read as a string and compared with "1"; a missing key
                            // throws, and the reply is then ignored.
                            String status = mainObject.getString("status");
                            if (status.equals("1")) {
                                followButton.setText("Following");

                                followState=1;
                                // Record the change so other screens can sync their follow state
                                String followString=profileId+"/Follow";
                                // A profile's unfollow entry gives way to its follow entry rather
                                // than both standing: "42/Unfollow" is replaced by "42/Follow",
                                // and an existing "42/Follow" is left alone.
                                if (!AppConfig.followChanges.contains(followString)) {
                                    if (AppConfig.followChanges.contains(profileId + "/Unfollow")) {
                                        AppConfig.followChanges.remove(profileId + "/Unfollow");
                                        AppConfig.followChanges.add(followString);
                                    } else if (!AppConfig.followChanges.contains(followString)){
                                        AppConfig.followChanges.add(followString);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", loginUserId);
                params.put("followe_id", profileId);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };

        requestFollow.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(requestFollow);
    }

    /**
     * Mirror of followUser sent to AppConfig.followingUrl; on status "1" it shows Follow, sets
     * followState to 0 and records an Unfollow entry.
     */
    private void unfollowUser() {
        Request<String> requestUnFollow = new StringRequest(Request.Method.POST, AppConfig.followingUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String status = mainObject.getString("status");
                            if (status.equals("1")) {
                                followButton.setText("Follow");

                                followState=0;
                                // Record the change so other screens can sync their follow state
                                String unfollowString=profileId+"/Unfollow";
                                // "42/Follow" is swapped for "42/Unfollow", and an existing
                                // unfollow entry is not added twice.
                                if (!AppConfig.followChanges.contains(unfollowString)) {
                                    if (AppConfig.followChanges.contains(profileId + "/Follow")) {
                                        AppConfig.followChanges.remove(profileId + "/Follow");
                                        AppConfig.followChanges.add(unfollowString);
                                    } else if (!AppConfig.followChanges.contains(unfollowString)){
                                        AppConfig.followChanges.add(unfollowString);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", loginUserId);
                params.put("followe_id", profileId);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        requestUnFollow.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(requestUnFollow);
    }

    // Applies deletions, updates and follow changes made elsewhere to a copy of the loaded posts;
    // posts itself, which the adapter reads, is only swapped on the main thread
    private class SyncPostStateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            JSONObject post;
            // Walks postsCopy by index because entries are removed or replaced in place during the
            // pass.
            for (int i=0; i<postsCopy.size(); i++) {
                post = postsCopy.get(i);

                boolean removed = false;
                // A post is dropped when its id equals the id of any entry in
                // AppConfig.deletedPosts.
                if (AppConfig.deletedPosts.size()!=0) {
                    for (int j = 0; j < AppConfig.deletedPosts.size(); j++) {
                        JSONObject deletedPost = AppConfig.deletedPosts.get(j);
                        try {
                            if (post.getString("id").equals(deletedPost.getString("id"))) {
                                postsCopy.remove(i);
                                removed = true;
                                break;
                            }
                        } catch (JSONException e) {
                            // An entry or post without an id only skips that one comparison; the
                            // loop goes on.
                            e.printStackTrace();
                        }
                    }
                }

                // the removed post needs no further updates and its index now holds the next post
                if (removed) {
                    i--;
                    continue;
                }

                // An entry in AppConfig.updatedPosts with the same id takes the post's place, and
                // post then points to it so the follow step below edits the new object.
                if (AppConfig.updatedPosts.size()!=0) {
                    for (int j = 0; j < AppConfig.updatedPosts.size(); j++) {
                        JSONObject updatedPost = AppConfig.updatedPosts.get(j);
                        try {
                            if (post.getString("id").equals(updatedPost.getString("id"))) {
                                postsCopy.remove(i);
                                postsCopy.add(i, updatedPost);
                                post = updatedPost;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (AppConfig.followChanges.size() != 0) {
                    for (int j = 0; j < AppConfig.followChanges.size(); j++) {
                        try {
                            // Entries read as user_id/Follow or user_id/Unfollow; the slash keeps
                            // user 4 from matching an entry for user 42.
                            if (AppConfig.followChanges.get(j).startsWith(post.getString("user_id") + "/")) {
                                // Entries ending in nfollow set isFollow to 0, all others to 1;
                                // with several entries for one user, the last in the list wins.
                                if (AppConfig.followChanges.get(j).endsWith("nfollow"))
                                    post.put("isFollow", 0);
                                else
                                    post.put("isFollow", 1);
                                postsCopy.remove(i);
                                postsCopy.add(i, post);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The AppConfig lists are only read here, never cleared.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Rows a page reply appended while the task ran are kept after the merged ones.
            if(posts.size() > copiedCount)
                postsCopy.addAll(posts.subList(copiedCount, posts.size()));
            // The merged copy replaces the list the adapter reads, and the adapter is told at once.
            posts.clear();
            posts.addAll(postsCopy);
            postsAdapter.notifyDataSetChanged();
            // onPostExecute runs on the main thread, so this Handler binds to the main looper and
            // the second refresh 200 ms later runs there too.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postsAdapter.notifyDataSetChanged();
                }
            }, 200);

            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the Jzvd video player to pause its current playback while this screen is paused.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 202, a denied first permission shows a toast pointing to settings; a
        // grant or an empty result does nothing.
        if (requestCode == 202) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(UserInfoActivity.this, getString(R.string.go_to_settings_and_provide_storage_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, whose own request is fresh, so it only sets the flag.
        if (!screenWasOn) {
            screenWasOn = true;
        } else if (posts.size() > 0 &&
                (AppConfig.updatedPosts.size() != 0 || AppConfig.followChanges.size() != 0 || AppConfig.deletedPosts.size() != 0)) {
            // Later resumes sync only if posts are loaded and any AppConfig change list is
            // non-empty; the snapshot and its size let onPostExecute keep rows that arrive
            // meanwhile.
            postsCopy.clear();
            postsCopy.addAll(posts);
            copiedCount = posts.size();
            new SyncPostStateTask().execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PowerManager powerManager = (PowerManager) UserInfoActivity.this.getSystemService(POWER_SERVICE);
        // Stopping with the screen off leaves screenWasOn false, so the next resume skips the sync
        // and only sets the flag; stopping with it on, as when another activity opens, lets the
        // next resume sync.
        screenWasOn = powerManager.isScreenOn();
    }
}
