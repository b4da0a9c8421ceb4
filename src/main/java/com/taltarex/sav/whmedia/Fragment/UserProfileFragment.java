/*
 * Shows one user's profile: a header with name, follower, following and post counts, follow state
 * and photo, above a paged list of that user's posts, and lets a logged-in viewer follow,
 * unfollow, report or block the user. Each fetch is a Volley POST, and its JSON response updates
 * the views; loadUserData appends each page to the posts list given to VideoFeedAdapter. The first
 * load starts in onCreateView when the arguments say the screen was opened from an activity, and
 * otherwise in whichever of setUserVisibleHint or onResume first sees needsLoad set. Later pages
 * come from the scroll listener, and refresh and retry start again at page 1. State is shared with
 * AppConfig (currentPage, followChanges, keyword) and with the static
 * OpenPostDetailsActivity.viewPager, and onAttach must store the activity before any view or
 * request code runs.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.VideoFeedAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.taltarex.sav.whmedia.util.WrapLinearlayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a pager page inside ContentFragment or opened from an activity; the isFromAct argument
 * tells which, and the back button and first load depend on it.
 */
public class UserProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefresh;
    /**
     * dataProgress is the progress view for pages after the first, shown by the scroll listener;
     * loadProgress is shown by loadUserData at the start of every request and hidden when a
     * response or error arrives.
     */
    ProgressBar dataProgress, loadProgress;
    RecyclerView postsRecycler;
    LinearLayoutManager layoutManager;
    VideoFeedAdapter postsAdapter;
    /**
     * page starts at 1 and is appended directly to AppConfig.userInfoUrl. followState 0 means not
     * following; the follow button treats every other value as following.
     */
    int page = 1, followState;
    /**
     * Filled only by loadUserData and emptied only by clearPosts; after each change the adapter is
     * sent a matching range notification.
     */
    List<JSONObject> posts = new ArrayList<>();
    TextView followButton, nameText, followersText, followingsText, postsText;
    TextView retryButton, retryText;
    CircularImageView profileImage;
    private SharedPreferences prefs;
    ImageView backButton;
    LinearLayout followersLayout, followingsLayout, retryLayout, noPostLayout;
    /**
     * loading starts true, so scrolling cannot ask for another page until a first response with
     * status 1 sets it false. endReached stops paging after an empty page or a non-1 status.
     * firstPage limits the no-posts and retry views to the first response.
     */
    boolean endReached = false, loading = true, firstPage = true;
    String loginUserId, userId;
    Activity activity;
    private boolean screenOn = false;
    /**
     * One-shot flag. Whichever of setUserVisibleHint or onResume runs first with it set does the initial load and clears
     * it, so the other does not request page 1 again.
     */
    boolean needsLoad = true;

    public UserProfileFragment() {
    }

    /**
     * Clearing activity makes the pending request callbacks, which check activity for null, skip
     * their view updates once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        Jzvd.releaseAllVideos();

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses any playing Jzvd video while the fragment is paused; an exception here is
            // only printed, so pausing goes on.
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation uses the activity stored by onAttach, so this view cannot be built before onAttach has
        // stored a non-null activity.
        View v = LayoutInflater.from(activity).inflate(R.layout.fragment_userinfo, null);
        swipeRefresh = v.findViewById(R.id.nestedview);
        dataProgress = v.findViewById(R.id.pb_data);
        loadProgress = v.findViewById(R.id.pb_load);
        postsRecycler = v.findViewById(R.id.recycler_post);
        followButton = v.findViewById(R.id.tv_follow);
        nameText = v.findViewById(R.id.tv_name);
        followersText = v.findViewById(R.id.tv_followers);
        followingsText = v.findViewById(R.id.tv_followings);
        postsText = v.findViewById(R.id.tv_posts);
        retryButton = v.findViewById(R.id.tv_retry);
        retryText = v.findViewById(R.id.tv_retrytext);
        profileImage = v.findViewById(R.id.iv_profile);
        backButton = v.findViewById(R.id.iv_back);
        followersLayout = v.findViewById(R.id.ll_followers);
        followingsLayout = v.findViewById(R.id.ll_followings);
        retryLayout = v.findViewById(R.id.ll_retry);
        noPostLayout = v.findViewById(R.id.ll_nopost);


        // The layout manager is kept in a field because the scroll listener reads its child count
        // and first visible position to decide when to fetch the next page.
        layoutManager = new WrapLinearlayout(activity, LinearLayoutManager.VERTICAL, false);
        postsRecycler.setLayoutManager(layoutManager);
        postsAdapter = new VideoFeedAdapter(activity, posts, "user");
        postsRecycler.setAdapter(postsAdapter);
        swipeRefresh.setOnRefreshListener(this);


        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // An empty user_id means no one is logged in; follow, report and block then show the login
        // dialog instead of sending a request.
        loginUserId = prefs.getString("user_id", "");

        // Arguments must be present and hold "id" (the profile's user, sent with every request),
        // "name" (shown until page 1 returns the server's name) and "isFromAct".
        userId = getArguments().getString("id");
        nameText.setText(getArguments().getString("name"));
        ImageView menu = v.findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, menu);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.report_user, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.report:
                                // Returning false for every item, handled or not, leaves the menu
                                // item click unconsumed.
                                if (!loginUserId.equals(""))
                                    showReportDialog(userId);
                                else
                                    AppConfig.showLoginDialog(activity);
                                return false;
                            case R.id.block:
                                if (!loginUserId.equals("")) {
                                    // Blocking asks for confirmation first; only the positive
                                    // button sends the request.
                                    FancyAlertDialog.Builder.with(activity)
                                            .setTitle(activity.getString(R.string.block))
                                            .setBackgroundColor(Color.parseColor("#303F9F"))
                                            .setMessage(activity.getString(R.string.block_msg))
                                            .setNegativeBtnText(activity.getString(R.string.cancel))
                                            .setNegativeBtnBackground(Color.parseColor("#FF4081"))
                                            .setPositiveBtnText(activity.getString(R.string.block))
                                            .setPositiveBtnBackground(Color.parseColor("#FFA9A7A8"))
                                            .setAnimation(Animation.POP)
                                            .isCancellable(true)
                                            .setIcon(android.R.drawable.ic_dialog_alert, 0)
                                            .onPositiveClicked(dialog -> {
                                                blockUserFromDialog(dialog);

                                            })
                                            .onNegativeClicked(dialog -> {

                                            })
                                            .build()
                                            .show();
                                } else
                                    AppConfig.showLoginDialog(activity);
                                return false;
                            default:
                                return false;
                        }

                    }

                    // Sends the block request for the profile's user, with the attached activity
                    // as the context for preferences, the request queue and toasts.
                    private void blockUserFromDialog(Dialog dialog) {
                        blockUser(activity, userId);
                    }
                });
                //displaying the popup
                popup.show();

            }
        });
        // When opened from an activity, the data loads right away. Otherwise the first load waits
        // for the needsLoad path in setUserVisibleHint or onResume.
        boolean fromActivities = getArguments().getBoolean("isFromAct");
        if (fromActivities) {
            needsLoad = false;
            loadUserData();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside ContentFragment the back button moves the parent pager to item 0; opened
                // from an activity, it finishes that activity.
                if (!fromActivities)
                    ((ContentFragment) getParentFragment()).setCurrentItem(0);
                else
                    activity.finish();
            }
        });


        postsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Asks for the next page only when the last item is in view and the list is
                // scrolled past the first item. Example: 4 items visible from position 6 of 10
                // gives 4 + 6 = 10 >= 10, so page goes from 1 to 2; setting loading first keeps
                // further scroll events from sending the same request again.
                if (!endReached && !loading && (visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem > 0 && totalItemCount >= postsAdapter.getItemCount()) {
                    // The footer spinner is hidden while the first page is still pending and shown
                    // for any later page.
                    dataProgress.setVisibility(firstPage ? View.GONE : View.VISIBLE);
                    page++;
                    loading = true;
                    loadUserData();
                }
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loginUserId.equals("")) {
                    // Any followState other than 0 counts as following, so a click then unfollows.
                    if (followState == 0) {
                        followUser();
                    } else {
                        unfollowUser();
                    }

                } else {
                    AppConfig.showLoginDialog(activity);
                }
            }
        });
        followingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FollowersActivity gets the profile id and a "pos" extra: 1 from the followings
                // row and 0 from the followers row.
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
                // Starts again at page 1 and hides the list and retry views until the response
                // decides what to show; the posts already in the list are not cleared here.
                page = 1;
                firstPage = true;
                endReached = false;
                loadProgress.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                postsRecycler.setVisibility(View.GONE);
                loadUserData();
            }
        });
        return v;
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list before reloading, so refreshed posts are not
        // appended after stale ones. Paging and the no-posts view start again as on retry.
        page = 1;
        firstPage = true;
        endReached = false;
        clearPosts();
        loadUserData();
    }

    /**
     * The size is read before clearing so the removal notice covers every old item; on an empty
     * list it announces an empty range.
     */
    private void clearPosts() {
        int size = posts.size();
        posts.clear();
        postsAdapter.notifyItemRangeRemoved(0, size);
    }

    private void openFollowList(int pos) {
        Intent f = new Intent(activity, FollowersActivity.class);
        f.putExtra("id", userId);
        f.putExtra("pos", pos);
        startActivity(f);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // While the profile is visible, user input on the shared OpenPostDetailsActivity pager
            // is turned off.
            OpenPostDetailsActivity.viewPager.setUserInputEnabled(false);
            OpenPostDetailsActivity.viewPager.invalidate();
            Log.v("tag", "savdfhgajfh---" + needsLoad);

            // Page 1 is loaded here only if onCreateView and onResume have not already done it;
            // clearing needsLoad first keeps it to one load.
            if (needsLoad) {
                needsLoad = false;
                page = 1;
                firstPage = true;
                endReached = false;
                loadProgress.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                postsRecycler.setVisibility(View.GONE);
                loadUserData();
            }
        } else {
            try {
                // When the page is hidden, any playing video is paused, the same way onPause does
                // it.
                Jzvd.goOnPlayOnPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 202 is handled, and only the first result is checked; an empty or null
        // result array shows nothing.
        if (requestCode == 202) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, getString(R.string.go_to_settings_and_provide_storage_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unlike setUserVisibleHint, this checks the shared pager for null before turning off its input.
        if (OpenPostDetailsActivity.viewPager != null) {
            OpenPostDetailsActivity.viewPager.setUserInputEnabled(false);
            OpenPostDetailsActivity.viewPager.invalidate();
        }
        Log.v("tag", "savdfhgajfh---" + needsLoad);
        if (needsLoad) {
            needsLoad = false;
            page = 1;
            firstPage = true;
            endReached = false;
            loadProgress.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            postsRecycler.setVisibility(View.GONE);
            loadUserData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        screenOn = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn();

    }

    private void loadUserData() {

        // Example: with page 3 the request goes to AppConfig.userInfoUrl followed by "3".
        String url = AppConfig.userInfoUrl + page;
        // The requested page is also published in AppConfig.currentPage. For example, page 3
        // calls AppConfig.userInfoUrl + "3".
        AppConfig.currentPage = page;

        loadProgress.setVisibility(View.VISIBLE);
        Request<String> request = new StringRequest(Request.Method.POST, url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The refresh and progress indicators are hidden on every response, even when the
                // fragment has since detached and the rest is skipped.
                swipeRefresh.setRefreshing(false);
                loadProgress.setVisibility(View.GONE);
                dataProgress.setVisibility(View.GONE);
                if (activity != null) {
                    noPostLayout.setVisibility(View.GONE);
                    postsRecycler.setVisibility(View.VISIBLE);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a status of 1 clears loading; every other path through this
                        // callback leaves it true, so paging stays stopped until a later page-1
                        // load succeeds.
                        if (object.getInt("status") == 1) {
                            loading = false;
                            JSONObject data = object.getJSONObject("data");
                            // Header fields come only with page 1, so later pages add posts
                            // without touching the counts, name, follow button or photo.
                            if (page == 1) {
                                nameText.setText(data.getString("name"));
                                followersText.setText(data.getString("followers"));
                                followingsText.setText(data.getString("following"));
                                postsText.setText("Posts (" + data.getString("posts") + ")");
                                followState = data.getInt("isFollow");
                                // Only 0 and 1 set the button text; any other value leaves the
                                // label as it was, but the click handler still treats it as
                                // following.
                                if (followState == 0)
                                    followButton.setText(activity.getString(R.string.follow));
                                else if (followState == 1)
                                    followButton.setText(activity.getString(R.string.following));
                                String imgUrl = data.getString("photo");
                                if (!activity.isFinishing()) {
                                    // Only URLs ending in .jpg or .png are loaded, so any other
                                    // photo value leaves the current image; the isFinishing check
                                    // keeps Glide from starting on an activity that is closing.
                                    if (imgUrl.endsWith(".jpg") || imgUrl.endsWith(".png"))
                                        Glide.with(activity)
                                                .load(imgUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(profileImage);
                                }

                            }
                            JSONArray array = data.getJSONArray("posts_list");
                            // An empty page ends paging. On the first response it also replaces
                            // the list with the no-posts view; on later pages the posts already
                            // shown stay.
                            if (array.length() == 0) {
                                endReached = true;

                                loading = true;
                                if (firstPage) {
                                    noPostLayout.setVisibility(View.VISIBLE);
                                    postsRecycler.setVisibility(View.GONE);
                                }
                            } else {
                                // New posts go after the existing ones. Example: with 10 posts and
                                // 5 new, positions 10 to 14 are reported as inserted.
                                int positionStart = posts.size();
                                List<JSONObject> newPost = new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject post = array.getJSONObject(j);
                                    newPost.add(post);

                                }

                                posts.addAll(newPost);

                                postsAdapter.notifyItemRangeInserted(positionStart, newPost.size());
                            }
                        } else {
                            // A non-1 status shows the retry view only on the first response and
                            // stops further paging.
                            if (firstPage) {
                                retryLayout.setVisibility(View.VISIBLE);
                            }
                            endReached = true;
                            loading = true;

                        }
                        // Reached after every response that parses, so the no-posts and retry
                        // views are only possible on the first response after a reset; a
                        // JSONException jumps past this and leaves firstPage unchanged.
                        firstPage = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading = true;

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null) {
                    // A NetworkError shows the connection message and any other error shows the
                    // generic retry text; the retry view is shown only while the first page is
                    // still pending.
                    if (error instanceof NetworkError)
                        retryText.setText(activity.getString(R.string.connection_check));
                    else
                        retryText.setText(activity.getString(R.string.retry));
                    swipeRefresh.setRefreshing(false);
                    loading = true;
                    loadProgress.setVisibility(View.GONE);
                    if (firstPage)
                        retryLayout.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // user_id is the profile being viewed and login_userid is the viewer, an empty
                // string when no one is logged in.
                map.put("user_id", userId);
                map.put("login_userid", loginUserId);
                map.put("keyword", AppConfig.keyword);
                return map;
            }
        };
        // 8-second timeout and no retries, so a slow request goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    private void followUser() {
        // Sends a follow for the logged-in user toward the profile's user; the button and
        // followState change only when the response status reads "1", and errors are ignored.
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.followUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (activity != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            followButton.setText(activity.getString(R.string.following));
                            followState = 1;
                            // followChanges keeps at most one entry per user from this code,
                            // "<id>/Follow" or "<id>/Unfollow". Example: following user 42
                            // replaces "42/Unfollow" with "42/Follow", and a repeat follow adds
                            // nothing.
                            if (!AppConfig.followChanges.contains(userId + "/" + "Follow")) {
                                if (AppConfig.followChanges.contains(userId + "/" + "Unfollow"))
                                    AppConfig.followChanges.remove(userId + "/" + "Unfollow");
                                AppConfig.followChanges.add(userId + "/" + "Follow");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", loginUserId);
                map.put("followe_id", userId);
                map.put("keyword", AppConfig.keyword);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    private void unfollowUser() {
        // Same parameters as followUser but posted to AppConfig.followingUrl; on success the
        // button goes back to the follow label and followState to 0.
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.followingUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (activity != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            followButton.setText(activity.getString(R.string.follow));
                            followState = 0;
                            // The mirror of the follow case: any "<id>/Follow" entry is removed
                            // and a single "<id>/Unfollow" is added.
                            if (!AppConfig.followChanges.contains(userId + "/" + "Unfollow")) {
                                if (AppConfig.followChanges.contains(userId + "/" + "Follow"))
                                    AppConfig.followChanges.remove(userId + "/" + "Follow");
                                AppConfig.followChanges.add(userId + "/" + "Unfollow");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", loginUserId);
                map.put("followe_id", userId);
                map.put("keyword", AppConfig.keyword);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    private void showReportDialog(final String uid) {
        // A one-element array lets the choice listener, an anonymous class, write the selected
        // reason through a final reference; "" means nothing was chosen.
        final String[] reportReason = {""};
        final String[] reportReasonText = activity.getResources().getStringArray(R.array.report_array_user);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.report_user));
        builder.setSingleChoiceItems(reportReasonText, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportReason[0] = reportReasonText[which];

                    }
                });
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirm closes the dialog either way; with no reason chosen it only shows a
                // toast and sends no request.
                if (!reportReason[0].equals(""))
                    reportUser(activity, uid, reportReason[0]);
                else
                    Toast.makeText(activity, activity.getString(R.string.choose_valid), Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The reporter's id is read again from the given context's preferences rather than from
     * loginUserId; callbacks show toasts through that context without checking whether the
     * fragment is attached.
     */
    public void reportUser(Context ctx, final String uid, final String reason) {
        SharedPreferences sp1 = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        final String userid = sp1.getString("user_id", "");
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.reportUserUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(ctx, ctx.getString(R.string.report), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ctx, ctx.getString(R.string.retry), Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("report_uid", uid);
                map.put("reason", reason);
                map.put("keyword", AppConfig.keyword);
                map.put("user_id", userid);
                return map;
            }
        };
        // One retry after an 8-second timeout, unlike the profile and follow requests, which do
        // not retry.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);
    }

    /**
     * The block request takes the blocked id as uid and the blocker's id from the context's
     * preferences; success shows the blocked message and an error shows the retry text.
     */
    public void blockUser(Context context, final String uid) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final String viewerId = sp.getString("user_id", "");

        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.blockUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.blocked), Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.retry), Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("block_uid", uid);
                map.put("keyword", AppConfig.keyword);
                map.put("user_id", viewerId);

                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is stored only when the host is an AppCompatActivity; any other context leaves
        // it null, and every view and request method here uses it.
        if (context instanceof androidx.appcompat.app.AppCompatActivity)
            activity = (androidx.appcompat.app.AppCompatActivity) context;

    }


}
