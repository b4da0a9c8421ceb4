/*
 * Shows one post from the shared OpenPostDetailsActivity.postList as a pager page: a zoomable
 * image or an MP4 video played with ExoPlayer, with like, save, share, repost and overflow-menu
 * actions. onViewCreated reads the post at the "pos" argument, binds its counts, title and media,
 * and wires the buttons. onResume, onPause and onPageVisibilityChanged start or pause the video,
 * or schedule and cancel a three-second auto-advance for images, and a finished video also
 * advances the pager. Delete, follow and unfollow post to the server with Volley and, on a
 * status-1 reply, change postList and AppConfig's deletedPosts, followChanges and updatedPosts,
 * then refresh the pager adapter. The pager runnable, the end-of-video handler and the error
 * listeners skip their work once onDetach has cleared activity.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import org.apache.commons.text.StringEscapeUtils;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Activity.UploadActivity;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.github.chrisbanes.photoview.PhotoView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailFragment extends Fragment {
    ProgressBar saveProgressBar;
    /**
     * Index of this page's post in OpenPostDetailsActivity.postList, read from the "pos" argument
     * in onCreate, onCreateView and onViewCreated; menu actions, repost and auto-advance all use
     * it.
     */
    int position;
    ImageView backButton, saveIcon, likeIcon, menuButton, profileImage;
    PhotoView postImage;
    TextView titleText, saveCountText, shareCountText, likeCountText;
    LinearLayout saveLayout, likeLayout, repostLayout, shareLayout;
    String screenType, userId;
    PopupMenu postMenu;
    PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Playback position in milliseconds, saved by releasePlayer; preparePlayer treats a non-zero
     * value as a position to seek back to and play from.
     */
    private long playbackPosition;
    /**
     * mediaUrl stays null until onViewCreated binds a post; from then on an ".mp4" suffix selects
     * the video path and any other value selects the image path.
     */
    private String storagePath, mediaUrl;
    ProgressBar loadingProgressBar;
    SharedPreferences prefs;
    Activity activity;
    FirebaseAnalytics analytics;
    RelativeLayout mainPostLayout;
    /**
     * Comes from the "current" argument: true means this page was the visible one when built, so
     * its video starts or its image auto-advance is scheduled at once; the video path sets it back
     * to false after starting playback.
     */
    private boolean isCurrentPage = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs pagerRunnable after
     * the image delay.
     */
    final Handler handler = new Handler();
    TextureView textureView;
    /**
     * Moves the host pager to the post after this one; the cast needs the host to be an
     * OpenPostDetailsActivity. It is posted 3000 ms after an image page becomes visible.
     */
    Runnable pagerRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity != null) {
                ((OpenPostDetailsActivity) activity).scrollToPage(position + 1);
                Log.d("ASD", "Set Pager Visible---");
            }
        }
    };

    // Restores the placeholders used for '&' and '+' and unescapes the result.
    private String unescapeTitle(String title) {
        // Placeholders are swapped before StringEscapeUtils.unescapeJava sees the text. For example, "Tom :and: Jerry
        // :plus: 1" becomes "Tom & Jerry + 1".
        title = title.replaceAll(":and:", "&");
        title = title.replaceAll(":plus:", "+");
        return StringEscapeUtils.unescapeJava(title);
    }

    /**
     * Deletes a post on the server. On a status-1 reply it drops the post with id item_id from the
     * shared post list. The user_id argument is not sent; the id stored in preferences is.
     */
    private void deletePost(final String user_id, final String item_id, final int posi) {

        // Sent as a form POST built from getParams below; the reply must be JSON with a string
        // "status" field.
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.deletePostUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in the follow handlers, only a status-1 reply counts as done.
                try {
                    if (!new JSONObject(response).getString("status").equals("1"))
                        return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The post is found by its id now, since an earlier removal shifts the index posi
                // captured when the menu was opened. Only JSONObject entries are looked at.
                int at = -1;
                for (int k = 0; k < OpenPostDetailsActivity.postList.size(); k++)
                    if (OpenPostDetailsActivity.postList.get(k) instanceof JSONObject && item_id.equals(((JSONObject) OpenPostDetailsActivity.postList.get(k)).optString("id")))
                        at = k;
                if (at >= 0) {
                    JSONObject postObj = (JSONObject) OpenPostDetailsActivity.postList.get(at);
                    // JSONObject compares by identity, so this only stops the same object from
                    // being listed twice.
                    if (!AppConfig.deletedPosts.contains(postObj)) {
                        AppConfig.deletedPosts.add(postObj);
                    }
                    OpenPostDetailsActivity.postList.remove(at);
                    // The adapter is told after the removal so the pager drops this page and the
                    // pages after it move down one index.
                    OpenPostDetailsActivity.viewPager.getAdapter().notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The reply can arrive after the fragment has left its activity; the toast is
                // skipped then.
                if (activity != null)
                    Toast.makeText(activity, activity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("item_id", item_id);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        // 8000 ms timeout, one retry, backoff multiplier 1: the retry's timeout is 8000 + 8000 × 1
        // = 16000 ms, after which the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1));
        VolleySingleton.getInstance(activity)
                .addToRequestQueue(request);
    }

    /**
     * Shows a cancellable confirmation; only the positive button leads to onDeleteConfirmed and
     * the delete request, while the negative button or a cancel leaves the post alone. It reads
     * strings from activity, so it needs the fragment to be attached.
     */
    void showDeleteConfirm(final String user_id, final String item_id, final int posi) {
        FancyAlertDialog.Builder.with(activity).setTitle("Alert!!").setBackgroundColor(Color.parseColor("#4fc3f7")).setMessage(activity.getString(R.string.delete_confirm)).setNegativeBtnText(activity.getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor("#7e57c2")).setPositiveBtnText(activity.getString(R.string.yes)).setPositiveBtnBackground(Color.parseColor("#FFA9A7A8")).setAnimation(Animation.POP).isCancellable(true).setIcon(R.drawable.profile_alert, 0).onPositiveClicked(dialog -> {
            onDeleteConfirmed(user_id, item_id, posi, dialog);
        }).onNegativeClicked(dialog -> {
        }).build().show();

    }

    /**
     * Chooses the action from the follow item's current title, compared case-insensitively with
     * "follow". PostMenuClickListener sets that title from isFollow, and the follow handlers
     * change it. postMenu must already exist, which holds since this is only reached from that
     * menu. A logged-out user (empty "user_id" in prefs) gets the login dialog instead.
     */
    void toggleFollow(String user_id, int posi) {
        if (!prefs.getString("user_id", "").equals("")) {
            String title = postMenu.getMenu().findItem(R.id.follow).getTitle().toString();
            if (title.equalsIgnoreCase("follow")) {
                followUser(user_id, posi);
            } else {
                unfollowUser(user_id, posi);
            }
        } else {
            AppConfig.showLoginDialog(activity);
        }
    }

    /**
     * Asks AppConfig.followUrl to make the signed-in user (userId) follow followe_id. The posi
     * argument is not used for lookups.
     */
    private void followUser(final String followe_id, int posi) {
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.followUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        postMenu.getMenu().getItem(0).setTitle("Unfollow");
                        // Every post by the followed user (followe_id, the author of the post
                        // whose menu was used) gets isFollow = 1. The author is matched by id,
                        // since an earlier removal shifts the index posi. Non-JSONObject entries
                        // are skipped.
                        for (int k = 0; k < OpenPostDetailsActivity.postList.size(); k++) {
                            if (OpenPostDetailsActivity.postList.get(k) instanceof JSONObject) {
                                JSONObject postItem = (JSONObject) OpenPostDetailsActivity.postList.get(k);
                                if (postItem.getString("user_id").equals(followe_id)) {
                                    postItem.put("isFollow", 1);
                                    // Removing and re-adding the same object at k leaves the
                                    // list's size and order unchanged.
                                    OpenPostDetailsActivity.postList.remove(k);
                                    OpenPostDetailsActivity.postList.add(k, postItem);
                                    // Outside the "main" list the change is also recorded in
                                    // updatedPosts, replacing any earlier entry with the same post
                                    // id.
                                    if (!screenType.equals("main"))
                                        updateSavedItem(postItem);
                                }
                            }

                        }

                        // followChanges holds at most one entry per user: "<id>/Follow" or
                        // "<id>/Unfollow". Following user 42 turns "42/Unfollow" into "42/Follow",
                        // and adds "42/Follow" if neither is present.
                        if (!AppConfig.followChanges.contains(followe_id + "/Follow")) {
                            if (AppConfig.followChanges.contains(followe_id + "/Unfollow")) {
                                AppConfig.followChanges.remove(followe_id + "/Unfollow");
                                AppConfig.followChanges.add(followe_id + "/Follow");
                            } else if (!AppConfig.followChanges.contains(followe_id + "/Follow"))
                                AppConfig.followChanges.add(followe_id + "/Follow");
                        }
                        // Notifies the adapter after postList entries changed, so pages bound
                        // later read the new isFollow value.
                        OpenPostDetailsActivity.viewPager.getAdapter().notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null)
                    Toast.makeText(activity, activity.getString(R.string.retry), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("followe_id", followe_id);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        // Same 8000 ms timeout and single retry as the delete request.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1));
        VolleySingleton.getInstance(activity)
                .addToRequestQueue(request);
    }

    /**
     * Mirrors followUser against AppConfig.followingUrl. On a status-1 reply it retitles the menu
     * item "Follow", sets isFollow to 0 on every post by followe_id, and flips followChanges the
     * other way, so "42/Follow" becomes "42/Unfollow".
     */
    private void unfollowUser(final String followe_id, int posi) {

        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.followingUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        postMenu.getMenu().getItem(0).setTitle("Follow");
                        for (int k = 0; k < OpenPostDetailsActivity.postList.size(); k++) {
                            if (OpenPostDetailsActivity.postList.get(k) instanceof JSONObject) {
                                JSONObject postItem = (JSONObject) OpenPostDetailsActivity.postList.get(k);
                                if (postItem.getString("user_id").equals(followe_id)) {
                                    postItem.put("isFollow", 0);
                                    OpenPostDetailsActivity.postList.remove(k);
                                    OpenPostDetailsActivity.postList.add(k, postItem);
                                    // Unlike followUser, this records each changed post in
                                    // updatedPosts whatever the screen type.
                                    updateSavedItem(postItem);

                                }
                            }
                        }
                        if (!AppConfig.followChanges.contains(followe_id + "/Unfollow")) {
                            if (AppConfig.followChanges.contains(followe_id + "/Follow")) {
                                AppConfig.followChanges.remove(followe_id + "/Follow");
                                AppConfig.followChanges.add(followe_id + "/Unfollow");
                            } else if (!AppConfig.followChanges.contains(followe_id + "/Unfollow"))
                                AppConfig.followChanges.add(followe_id + "/Unfollow");
                        }
                        OpenPostDetailsActivity.viewPager.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null)
                    Toast.makeText(activity, activity.getString(R.string.retry), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("followe_id", followe_id);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1));
        VolleySingleton.getInstance(activity)
                .addToRequestQueue(request);
    }

    private void onDeleteConfirmed(String user_id, String item_id, int posi, Dialog dialog) {
        deletePost(user_id, item_id, posi);
    }

    /**
     * Saves the current position into playbackPosition before freeing the player, then clears the
     * field so preparePlayer can build a fresh one. With no player it returns without changing
     * anything. stop(true) also resets the player's state before release frees its resources.
     */
    private void releasePlayer() {
        if (player == null) {
            return;
        } else {
            playbackPosition = player.getCurrentPosition();
            player.stop();
            player.stop(true);
            player.release();

        }
        player = null;
    }

    /**
     * Opens UploadActivity with the post at posi, passed as its JSON text in the "jsonObject"
     * extra. The index is read when tapped; an entry that is not a JSONObject makes the tap do
     * nothing, and a logged-out user gets the login dialog.
     */
    private void openUploadActivity(int posi) {
        if (!prefs.getString("user_id", "").equals("")) {
            if (OpenPostDetailsActivity.postList.get(posi) instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) OpenPostDetailsActivity.postList.get(posi);
                Intent intent = new Intent(activity, UploadActivity.class);
                intent.putExtra("jsonObject", "" + jsonObject);
                activity.startActivity(intent);
            }
        } else {
            AppConfig.showLoginDialog(activity);
        }
    }

    /**
     * Lets the user pick one reason from R.array.report_array and sends it with
     * AppConfig.sendReport for post itemid.
     */
    final void showReportDialog(String itemid) {
        // A one-element array lets the selection lambda store the choice where the button lambda
        // can read it; the empty string means nothing has been picked yet.
        final String[] reason = {""};
        final String[] items = activity.getResources().getStringArray(R.array.report_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select a Group Name");
        // -1 starts the list with no item checked.
        builder.setSingleChoiceItems(items, -1, (dialog, item) -> {
            reason[0] = items[item];

        });
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            // Pressing yes with nothing chosen shows a toast and still closes the dialog, so the
            // report is sent only with a reason.
            if (!reason[0].equals(""))
                AppConfig.sendReport(activity, itemid, reason[0]);
            else
                Toast.makeText(activity, getString(R.string.choose_valid), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Supplies only the MP4 extractor, so the media source parses MP4 containers alone, matching
     * the ".mp4" check that decides when a player is built.
     */
    private class ExtractorsFactoryImpl implements ExtractorsFactory {
        @Override
        public Extractor[] createExtractors() {
            return new Extractor[]{
                    new Mp4Extractor()};
        }
    }

    /**
     * Builds a player for media only when none exists; a second call keeps the existing player and
     * its state. playWhenReady true starts playback at once, and false leaves the start to the
     * caller or to onPageVisibilityChanged.
     */
    private void preparePlayer(String media, boolean playWhenReady) {
        // Resume playback automatically when a previous position was saved.
        boolean playWhenReadyNew = false;
        if (playbackPosition != 0) {
            playWhenReadyNew = true;
        }
        if (player != null)
            return;


        // Buffers at least 2000 ms and at most 5000 ms ahead, starts playback once 1500 ms is
        // buffered and 2000 ms after a rebuffer. A target of -1 bytes lets the library derive the
        // byte limit from the selected tracks, and the time thresholds take precedence over that
        // size limit.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 5000, 1500, 2000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();

        // Binding to playerView gives the player its video surface and controller.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(activity), new DefaultTrackSelector(), loadControl);
        playerView.setPlayer(player);
        // The user agent passed to the data source is built by ExoPlayer's Util from the name
        // "player".
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity.getApplicationContext(), "player"));
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(new ExtractorsFactoryImpl())
                .createMediaSource(Uri.parse(media));
        player.prepare(videoSource, playWhenReadyNew, false);
        Log.d("ASD", "Prepare Called-----");
        // The caller's flag can start playback even when no position was saved.
        if (playWhenReady)
            player.setPlayWhenReady(true);
        // A saved position is restored here, after prepare, so the player resumes where
        // releasePlayer left it.
        if (playWhenReadyNew)
            player.seekTo(playbackPosition);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When playback is on and the state is STATE_READY, the video view replaces the
                // thumbnail and the spinner.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    playerView.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                    postImage.setVisibility(View.GONE);
                }
                // STATE_ENDED advances the pager to the next page and calls seekTo(0), but only
                // while the fragment still has an activity.
                if (playbackState == Player.STATE_ENDED) {
                    Log.d("ASD", "Set Pager Ended---");
                    if (activity != null) {
                        ((OpenPostDetailsActivity) activity).scrollToPage(position + 1);
                        player.seekTo(0);
                    }
                }
            }
        });


    }

    /**
     * Clearing activity is what the pager runnable, the end-of-video handler and the Volley error
     * listeners check before touching the host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ASD", "Child---onPause--" + position);
        if (player != null && mediaUrl.endsWith(".mp4"))
            player.setPlayWhenReady(false);
        if (mediaUrl != null && !mediaUrl.endsWith(".mp4"))
            handler.removeCallbacks(pagerRunnable);
    }


    /**
     * When this page becomes visible, swiping is turned back on for the host pager, if it exists
     * yet.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (OpenPostDetailsActivity.viewPager != null)
                OpenPostDetailsActivity.viewPager.setUserInputEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ASD", "Resume----Child--" + position);
        onPageVisibilityChanged(true);
        OpenPostDetailsActivity.viewPager.setUserInputEnabled(true);

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is added to the host window, so the screen stays on for the whole activity, not
        // just while this page shows.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleText = view.findViewById(R.id.tv_title);
        saveCountText = view.findViewById(R.id.tv_save);
        shareCountText = view.findViewById(R.id.tv_share);
        likeCountText = view.findViewById(R.id.tv_like);
        likeIcon = view.findViewById(R.id.iv_like);
        saveIcon = view.findViewById(R.id.iv_save);
        profileImage = view.findViewById(R.id.iv_profile);
        postImage = view.findViewById(R.id.iv_post);
        backButton = view.findViewById(R.id.iv_back);
        menuButton = view.findViewById(R.id.iv_menu);
        saveLayout = view.findViewById(R.id.ll_save);
        likeLayout = view.findViewById(R.id.ll_like);
        repostLayout = view.findViewById(R.id.ll_repost);
        shareLayout = view.findViewById(R.id.ll_share);
        mainPostLayout = view.findViewById(R.id.rl_mainpost);
        saveProgressBar = view.findViewById(R.id.pb_save);
        loadingProgressBar = view.findViewById(R.id.pbLoading);
        playerView = view.findViewById(R.id.full_screen_video);
        textureView = view.findViewById(R.id.angle_view4);
        position = getArguments().getInt("pos", 0);
        isCurrentPage = getArguments().getBoolean("current", false);
        // listType from the host decides the screen kind; "main" and "user" are the values
        // compared against in this code.
        screenType = OpenPostDetailsActivity.listType;
        analytics = FirebaseAnalytics.getInstance(activity);
        OpenPostDetailsActivity.viewPager.setUserInputEnabled(true);
        OpenPostDetailsActivity.viewPager.invalidate();
        storagePath = new StringBuilder(AppConfig.saveDirectory).toString();
        // Preferences live in a private file named after the package; an empty "user_id" there
        // means no one is logged in.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        final JSONObject[] jsonObject = new JSONObject[1];
        // Nothing is bound when position is past the end of the list or the entry is not a
        // JSONObject; the page then keeps its layout defaults and has no click listeners.
        if (OpenPostDetailsActivity.postList.size() > position) {
            if (OpenPostDetailsActivity.postList.get(position) instanceof JSONObject) {
                jsonObject[0] = (JSONObject) OpenPostDetailsActivity.postList.get(position);
                // Any missing or mistyped field throws JSONException, which stops binding at that
                // point: views and listeners after the failing read are left unset.
                try {
                    String title = unescapeTitle(jsonObject[0].getString("title"));
                    String postId = jsonObject[0].getString("id");
                    String user_id = jsonObject[0].getString("user_id");
                    shareCountText.setText("" + jsonObject[0].getInt("shares"));
                    likeCountText.setText("" + jsonObject[0].getInt("likes"));
                    saveCountText.setText("" + jsonObject[0].getInt("downloads"));
                    // The title is shown only when it has no unpaired surrogate; otherwise the
                    // text view keeps its layout text.
                    if (isWellFormed(title)) {
                        title = StringEscapeUtils.unescapeJava(title);
                        titleText.setText(title);
                    }
                    if (!screenType.equals("user")) {
                        screenType.equals("profile");
                    }
                    // 0 shows the outline heart, and any other value shows the filled heart.
                    int itemLike = jsonObject[0].getInt("islike");
                    if (itemLike == 0) {
                        likeIcon.setImageResource(R.drawable.like);
                    } else {
                        likeIcon.setImageResource(R.drawable.fill_heart);
                    }


                    String photoUrl = jsonObject[0].getString("photo");
                    // The avatar is loaded only for URLs ending in ".jpg", "jpeg" or "png"; a
                    // ".webp" URL leaves profileImage as it is.
                    if (photoUrl.endsWith(".jpg") || photoUrl.endsWith("jpeg") || photoUrl.endsWith("png")) {
                        Glide.with(activity)
                                .load(photoUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(profileImage);
                    }

                    mediaUrl = jsonObject[0].getString("image");
                    // Spaces become %20, so "my clip.mp4" is requested as "my%20clip.mp4"; the
                    // ".mp4" tests here and in the lifecycle methods run on this encoded string.
                    mediaUrl = mediaUrl.replace(" ", "%20");
                    if (mediaUrl.endsWith(".mp4")) {
                        playerView.hideController();
                        // The player is built paused, and the current page starts it straight
                        // away. The thumbnail and spinner stay visible until the listener sees
                        // STATE_READY with playback on.
                        preparePlayer(mediaUrl, false);
                        if (isCurrentPage) {
                            player.setPlayWhenReady(true);
                            isCurrentPage = false;
                        }
                        loadingProgressBar.setVisibility(View.VISIBLE);
                        postImage.setVisibility(View.VISIBLE);
                        String imgPath = jsonObject[0].getString("thumbnail");
                        Glide.with(activity)
                                .load(imgPath)
                                .placeholder(R.drawable.loading)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(postImage);

                    } else {
                        // Image posts show the full media URL in the zoomable view, with the
                        // loading drawable until Glide finishes.
                        postImage.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(mediaUrl)
                                .placeholder(R.drawable.loading)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(postImage);
                        if (isCurrentPage)
                            handler.postDelayed(pagerRunnable, 3000);
                    }

                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finish();
                        }
                    });

                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // userId was read when the view was created, so a login made
                            // afterwards is not seen here until the view is rebuilt.
                            if (!userId.equals(""))
                                AppConfig.giveLike(activity, postId, likeCountText, likeIcon);
                            else
                                AppConfig.showLoginDialog(activity);

                        }
                    });
                    saveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Save and share both go through AppConfig.downloadFile for the same
                            // mediaUrl; the last argument is false here and true for share, which
                            // passes shareCountText instead of saveCountText.
                            AppConfig.downloadFile(activity, mediaUrl, postId, saveCountText, saveProgressBar, saveIcon, false);
                            Bundle bundle = new Bundle();
                            bundle.putString("Button", "Download");
                            analytics.logEvent("MyChild", bundle);
                        }
                    });

                    shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppConfig.downloadFile(activity, mediaUrl, postId, shareCountText, saveProgressBar, saveIcon, true);
                            Bundle bundle = new Bundle();
                            bundle.putString("Button", "Share");
                            analytics.logEvent("MyChild", bundle);
                        }
                    });


                    // A missing "isFollow" becomes -1, which tells the menu listener to keep the
                    // follow item's title from the menu resource.
                    int isFollow;
                    if (jsonObject[0].has("isFollow"))
                        isFollow = jsonObject[0].getInt("isFollow");
                    else
                        isFollow = -1;
                    menuButton.setOnClickListener(new PostMenuClickListener(this, user_id, isFollow, postId));
                    // The parent fragment must be a ContentFragment, or the cast throws; a tap
                    // switches it to item 1.
                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ContentFragment) getParentFragment()).setCurrentItem(1);
                        }
                    });

                    repostLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The index is read when the button is tapped, and openUploadActivity
                            // looks it up in postList then.
                            openUploadActivity(position);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Puts jsonObject into updatedPosts, keeping at most one entry per post id: a match is removed
     * and the new object appended. For example, [A(id 5), B(id 7)] updated with id 5 becomes [B,
     * A']. It throws JSONException if any entry lacks "id".
     */
    public void updateSavedItem(JSONObject jsonObject) throws JSONException {
        boolean isUpdated = false;
        for (int i = 0; i < AppConfig.updatedPosts.size(); i++) {
            JSONObject json = AppConfig.updatedPosts.get(i);
            if (json.getString("id").equals(jsonObject.getString("id"))) {
                AppConfig.updatedPosts.remove(json);
                AppConfig.updatedPosts.add(jsonObject);
                isUpdated = true;
                break;
            }
        }
        if (!isUpdated)
            AppConfig.updatedPosts.add(jsonObject);
    }

    // Returns false if the text contains an unpaired surrogate character.
    boolean isWellFormed(String text) {
        // A high surrogate followed by a low one passes; a low surrogate at index 0 or a high
        // surrogate as the last char makes it return false.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLowSurrogate(text.charAt(i)) &&
                    (i == 0 || !Character.isHighSurrogate(text.charAt(i - 1))) ||
                    Character.isHighSurrogate(text.charAt(i)) &&
                            (i == text.length() - 1 || !Character.isLowSurrogate(text.charAt(i + 1)))) {
                return false;
            }
        }
        return true;
    }


    /**
     * activity is set only for an AppCompatActivity host; the rest of the fragment calls through
     * activity and casts it to OpenPostDetailsActivity.
     */
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        if (mContext instanceof AppCompatActivity) {
            activity = (AppCompatActivity) mContext;
        }
    }


    /**
     * onResume calls this with true. For video, visible resumes playback and logs a PageView
     * event, and hidden pauses it. For images, visible schedules the 3000 ms auto-advance and
     * hidden cancels it.
     */
    public void onPageVisibilityChanged(boolean visible) {
        // The same rule as in onPause applies: a non-null player implies mediaUrl is set.
        if (player != null && mediaUrl.endsWith(".mp4")) {
            if (visible) {
                player.setPlayWhenReady(true);

                Bundle bundle = new Bundle();
                bundle.putString("Page", "MyChild");
                analytics.logEvent("PageView", bundle);
            } else
                player.setPlayWhenReady(false);

        }
        if (mediaUrl != null && !mediaUrl.endsWith(".mp4")) {
            if (visible) {
                // Each visible call queues another run of pagerRunnable; a hidden call removes all
                // of them at once.
                handler.postDelayed(pagerRunnable, 3000);
            } else
                handler.removeCallbacks(pagerRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos", 0);
        // With false, setUserVisibleHint only passes through to super.
        setUserVisibleHint(false);
    }

    /**
     * attachToRoot is false because the container adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("pos", 0);
        View rootView = inflater.inflate(R.layout.adapter_openpost, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here frees the player and its loading when the page is destroyed; a page built
        // again starts with no player.
        releasePlayer();
        Log.d("ASD", "Child---onDestroy--" + position);
    }

}
