/*
 * Binds a list of post JSON objects to feed rows that show an image or video thumbnail, counts, a
 * relative time and action buttons. Row taps hand off to helpers: ItemMenuListener builds the
 * popup menu, which calls showDeleteConfirm, onFollowClicked or showReportDialog here, and these
 * send Volley POST requests whose replies edit items and call notifyDataSetChanged. Static lists
 * in AppConfig (deletedPosts, followChanges, updatedPosts, postsList) carry the changes to other
 * screens. The items list is shared with the caller and changed in place, and replies arrive
 * later, so positions captured at bind time may not match when a reply lands.
 */
package com.taltarex.sav.whmedia.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.palette.graphics.Palette;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.android.volley.error.VolleyError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.android.volley.request.StringRequest;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import org.apache.commons.text.StringEscapeUtils;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.Fragment.ProfileFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;

import java.text.ParseException;

import com.github.marlonlom.utilities.timeago.TimeAgo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoViewHolder> {

    Context context;
    List<JSONObject> items;
    /**
     * Read once in the constructor. Delete, follow and like requests use this copy, while
     * onFollowClicked, the menu listener and the profile click read the preference again.
     */
    String currentUserId;
    SharedPreferences prefs;
    /**
     * Holds the menu that ItemMenuListener opened most recently; it stays null until some row's
     * menu has been opened, and onFollowClicked is reached only through such a menu.
     */
    PopupMenu popupMenu;
    ProgressDialog progressDialog;
    DownloadManager downloadManager;
    boolean isEnabled = true;
    /**
     * Compared with "user" by ItemMenuListener to hide the follow entry, and sent as the "name"
     * extra to the post detail screen.
     */
    String userName;
    boolean isMainScreen;

    /**
     * Looks up each row view once per inflated adapter_video layout, so binding a recycled row
     * needs no findViewById calls.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, likesText, sharesText, followText, downloadsText, titleText, timeText;
        ImageView imageView, menuButton, downloadButton, profileImage, likeIcon, playIcon, shareIcon;
        LinearLayout saveLayout, shareLayout, likeLayout, repostLayout;
        ProgressBar saveProgress;
        RelativeLayout profileLayout;
        JzvdStd videoPlayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            likesText = itemView.findViewById(R.id.tv_like);
            sharesText = itemView.findViewById(R.id.tv_share);
            followText = itemView.findViewById(R.id.tv_follow);
            downloadsText = itemView.findViewById(R.id.tv_save);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.iv_image);
            menuButton = itemView.findViewById(R.id.iv_menu);
            downloadButton = itemView.findViewById(R.id.iv_download);
            profileImage = itemView.findViewById(R.id.iv_profile);
            likeIcon = itemView.findViewById(R.id.iv_like);
            playIcon = itemView.findViewById(R.id.play_ic);
            shareIcon = itemView.findViewById(R.id.iv_share);
            saveLayout = itemView.findViewById(R.id.ll_save);
            shareLayout = itemView.findViewById(R.id.ll_share);
            likeLayout = itemView.findViewById(R.id.ll_like);
            repostLayout = itemView.findViewById(R.id.ll_repost);
            saveProgress = itemView.findViewById(R.id.pb_save);
            profileLayout = itemView.findViewById(R.id.rl_profile);
            videoPlayer = itemView.findViewById(R.id.videoPlayer);
        }
    }

    /**
     * Assignment keeps the caller's list rather than a copy, so removals made here are seen by the
     * caller and the caller's changes are seen here.
     */
    public VideoFeedAdapter(Context context, List<JSONObject> items, String userName) {
        this.context = context;
        this.items = items;
        this.userName = userName;
        // Captured once, so a later change to AppConfig.currentScreen does not affect this adapter.
        isMainScreen = AppConfig.currentScreen.equals("main");

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Preferences file named after the package; a missing user_id reads as the empty string,
        // which this class treats as logged out.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        currentUserId = prefs.getString("user_id", "");

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sharing...");
        progressDialog.setCancelable(false);
    }

    /**
     * Restores '&' from ':and:' and '+' from ':plus:' in the title, then decodes it.
     */
    private String decodeTitle(String title) {
        final String DELIMITER = ":and:";
        final String ADD = ":plus:";
        // replaceAll takes a regex, but neither pattern nor replacement has special characters, so
        // both match literally; "a:and:b:plus:c" becomes "a&b+c" before unescaping turns sequences
        // such as \n into real characters.
        title = title.replaceAll(DELIMITER, "&").replaceAll(ADD, "+");
        return StringEscapeUtils.unescapeJava(title);
    }

    /**
     * id is the post owner's id and is used only to decide whether the profile's empty-state views
     * appear; itemId identifies the post both in the request and in items.
     */
    private void deletePost(final String id, final String itemId, final int pos) {
        // pos is fixed when the menu is built. A reply that lands first may remove a row above
        // it, so the success callback finds the post again by its id, and does nothing once it is
        // gone.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, AppConfig.deletePostUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in the follow handlers, only a status-1 reply counts as done.
                try {
                    // A reply that is not JSON or has no status key throws JSONException and
                    // leaves the list untouched.
                    if (!new JSONObject(response).getString("status").equals("1"))
                        return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // optString returns "" for a post without id, so such a post never matches; if the
                // same id appeared twice, the loop keeps the later index.
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).optString("id").equals(itemId)) index = i;
                }
                if (index < 0) return;
                // Record the post before removing it, since items.get(index) returns a different
                // post afterwards. The contains check keeps deletedPosts free of duplicates.
                if (AppConfig.deletedPosts.contains(items.get(index)) == false) {
                    AppConfig.deletedPosts.add(items.get(index));
                }
                items.remove(index);
                // After the current user's own post leaves an empty list on a non-main screen, the
                // static empty-state views of ProfileFragment are shown.
                if (id.equals(currentUserId) && items.size() == 0 && !isMainScreen) {
                    ProfileFragment.noProfileLayout.setVisibility(View.VISIBLE);
                    ProfileFragment.backgroundLayout.setVisibility(View.VISIBLE);
                }
                // A full refresh rebinds every row, so each row's menu listener captures its new
                // position after the removal.
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("item_id", itemId);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        // 8000 ms timeout for the first attempt, at most one retry, backoff multiplier 1.0; the
        // same policy is used by the follow requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Only the positive button deletes; the negative button does nothing, and the dialog can also
     * be dismissed without choosing.
     */
    final void showDeleteConfirm(String userId, String postId, int position) {

        FancyAlertDialog.Builder.with(context).setTitle("Alert!!").setBackgroundColor(Color.parseColor("#4fc3f7"))
                .setMessage(context.getString(R.string.delete_confirm))
                .setNegativeBtnText(context.getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor("#7e57c2"))
                .setPositiveBtnText(context.getString(R.string.yes)).setPositiveBtnBackground(Color.parseColor("#FFA9A7A8"))
                .setAnimation(Animation.POP).isCancellable(true).setIcon(R.drawable.profile_alert, 0)
                .onPositiveClicked(item -> deletePostConfirmed(userId, postId, position, item))
                .onNegativeClicked(item -> {
                }).build().show();

    }

    /**
     * Picks the request from the follow entry's current title, compared ignoring case: "Follow"
     * runs followUser and any other title, including Unfollow, runs unfollowUser.
     */
    final void onFollowClicked(String otherUserId, int position) {

        if (!prefs.getString("user_id", "").equals("")) {
            if (popupMenu.getMenu().findItem(R.id.follow).getTitle().toString().equalsIgnoreCase("follow")) {
                followUser(otherUserId, position);
            } else {
                unfollowUser(otherUserId, position);
            }
        } else {
            AppConfig.showLoginDialog(context);
        }
    }

    private void followUser(final String id, final int pos) {
        // The post itself is kept for the reply: a delete reply that lands first may move it.
        final JSONObject row = items.get(pos);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, AppConfig.followUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        popupMenu.getMenu().getItem(0).setTitle("Unfollow");
                        // Every row by the same owner is set to isFollow 1, so all of that owner's
                        // menus read Unfollow at the next bind; on a non-main screen each row is
                        // also stored in AppConfig.updatedPosts.
                        for (int i = 0; i < items.size(); i++) {

                            JSONObject item = items.get(i);

                            // A row without user_id throws here, and the catch below ends the loop
                            // early.
                            if (item.getString("user_id").equals(row.getString("user_id"))) {
                                item.put("isFollow", 1);
                                // Removing and re-inserting row where it now sits keeps the
                                // size and order, so the loop index stays valid.
                                int at = items.indexOf(row);
                                if (at >= 0) {
                                    items.remove(at);
                                    items.add(at, row);
                                }

                                if (!isMainScreen) {
                                    updateLocalCache(item);
                                }
                            }
                        }

                        // followChanges stores "ownerId/Follow" or "ownerId/Unfollow" strings; an
                        // opposite entry for this owner is swapped and otherwise one is added, so
                        // with "42/Unfollow" present, following 42 leaves only "42/Follow".
                        if (AppConfig.followChanges.contains(id + "/" + "Follow") == false) {

                            if (AppConfig.followChanges.contains(id + "/" + "Unfollow")) {
                                AppConfig.followChanges.remove(id + "/" + "Unfollow");
                                AppConfig.followChanges.add(id + "/" + "Follow");
                            } else if (AppConfig.followChanges.contains(id + "/" + "Follow") == false) {
                                AppConfig.followChanges.add(id + "/" + "Follow");
                            }
                        }
                        // Rebinding all rows makes their menu listeners capture the new isFollow.
                        notifyDataSetChanged();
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

                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("followe_id", id);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Same steps as followUser but against followingUrl: on status 1 it sets isFollow 0 for every
     * row by the same owner and records "ownerId/Unfollow" in place of any Follow entry.
     */
    private void unfollowUser(final String id, final int pos) {
        final JSONObject row = items.get(pos);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, AppConfig.followingUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        popupMenu.getMenu().getItem(0).setTitle("Follow");
                        for (int i = 0; i < items.size(); i++) {

                            JSONObject item = items.get(i);

                            if (item.getString("user_id").equals(row.getString("user_id"))) {
                                item.put("isFollow", 0);
                                int at = items.indexOf(row);
                                if (at >= 0) {
                                    items.remove(at);
                                    items.add(at, row);
                                }

                                if (!isMainScreen) {
                                    updateLocalCache(item);
                                }
                            }
                        }

                        if (AppConfig.followChanges.contains(id + "/" + "Unfollow") == false) {

                            if (AppConfig.followChanges.contains(id + "/" + "Follow")) {
                                AppConfig.followChanges.remove(id + "/" + "Follow");
                                AppConfig.followChanges.add(id + "/" + "Unfollow");
                            } else if (AppConfig.followChanges.contains(id + "/" + "Unfollow") == false) {
                                AppConfig.followChanges.add(id + "/" + "Unfollow");
                            }
                        }
                        notifyDataSetChanged();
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

                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("followe_id", id);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * The second parameter receives the post id from showDeleteConfirm and is passed to deletePost
     * as the item id.
     */
    private void deletePostConfirmed(String userId, String imageUrl, int position, Dialog dialog) {

        deletePost(userId, imageUrl, position);
    }

    final void showReportDialog(String postId) {

        // A one-element array lets the anonymous listeners store the choice, since captured locals
        // must be effectively final; it starts empty, so Confirm with nothing picked shows a toast
        // instead of reporting.
        final String[] checkedItem = {""};
        final String[] reportArray = context.getResources().getStringArray(R.array.report_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select a Group Name");
        // -1 opens the list with no row checked.
        builder.setSingleChoiceItems(reportArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedItem[0] = reportArray[which];
            }
        });
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (!checkedItem[0].equals("")) {
                    AppConfig.sendReport(context, postId, checkedItem[0]);
                } else {
                    Toast.makeText(context, context.getString(R.string.choose_valid), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // Replaces or adds the post in the shared cache of updated posts
    public void updateLocalCache(JSONObject data) throws JSONException {

        // Matching is by post id. Only the first match is removed and the new object appended at
        // the end, so a replaced post moves to the tail. An entry or data without id throws
        // JSONException to the caller.
        boolean isFound = false;
        for (int i = 0; i < AppConfig.updatedPosts.size(); i++) {

            JSONObject item = AppConfig.updatedPosts.get(i);

            if (item.getString("id").equals(data.getString("id"))) {
                AppConfig.updatedPosts.remove(item);
                AppConfig.updatedPosts.add(data);
                isFound = true;
                break;
            }
        }

        if (isFound == false) {
            AppConfig.updatedPosts.add(data);
        }
    }

    /**
     * A missing required key throws JSONException, which is caught at the end; binding stops at
     * that point and the row keeps whatever it already showed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int pos) {

        if (items == null) return;
        try {

            JSONObject object = items.get(pos);
            // Spaces are percent-encoded before loading, so "my pic.jpg" becomes "my%20pic.jpg".
            String imageUrl = object.getString("image").replace(" ", "%20");
            String title = decodeTitle(object.getString("title"));
            String profileUrl = object.getString("photo");
            String id = object.getString("id");
            String userId = object.getString("user_id");
            String name = object.getString("name");
            // Concatenating with "" matters: setText(int) would treat the count as a string
            // resource id.
            holder.sharesText.setText("" + object.getInt("shares"));
            holder.likesText.setText("" + object.getInt("likes"));
            holder.downloadsText.setText("" + object.getInt("downloads"));
            holder.nameText.setText("" + name);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // value starts as the current moment, so an unparsable created_at is shown with zero
            // elapsed time instead of failing the bind.
            Date value = new Date();

            try {
                // "yyyy-MM-dd HH:mm:ss" in UTC
                value = formatter.parse(object.getString("created_at"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Set time
            String time = TimeAgo.using(value.getTime());
            holder.timeText.setText(time);


            // A profile photo is loaded only for these endings; for any other URL no load starts
            // and the image view is left as it is.
            if (profileUrl.endsWith(".jpg") || profileUrl.endsWith("jpeg") || profileUrl.endsWith("png"))
                ((RequestBuilder) Glide.with(context)
                        .load(profileUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.profileImage);


            // An empty decoded title hides the view, so it takes no space in the row.
            if (title.equals("")) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(title);
            }

            int isLike = object.getInt("islike");
            int isFollow;

            // -1 marks a post without isFollow; ItemMenuListener then leaves the follow title as
            // defined and the profile screen receives -1.
            if (object.has("isFollow"))
                isFollow = object.getInt("isFollow");
            else
                isFollow = -1;

            // islike 0 draws the empty heart; any other value draws the filled one.
            if (isLike == 0) {
                holder.likeIcon.setImageResource(R.drawable.heart);
            } else {
                holder.likeIcon.setImageResource(R.drawable.fill_heart);
            }

            // A URL ending in .mp4 loads the separate thumbnail field and shows the play icon; the
            // player view is hidden in both branches.
            if (imageUrl.endsWith(".mp4")) {

                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                ((RequestBuilder) Glide.with(context)
                        .asBitmap()
                        .load(object.getString("thumbnail"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                    Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                    DataSource dataSource, boolean isFirstResource) {

                                // The thumbnail's muted swatch fills the background around the
                                // FIT_CENTER image, with black as the fallback; returning false
                                // lets Glide still place the bitmap in the view.
                                if (resource != null) {
                                    Palette palette = Palette.from(resource).generate();
                                    int mutedColor = palette.getMutedColor(ContextCompat.getColor(context, R.color.black));
                                    holder.imageView.setBackgroundColor(mutedColor);
                                }
                                return false;
                            }
                        })
                        .into(holder.imageView);

                holder.videoPlayer.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);

            } else {
                // If this view not video
                ((RequestBuilder) Glide.with(context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.imageView);

                holder.imageView.setVisibility(View.VISIBLE);
                holder.videoPlayer.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
            }

            holder.videoPlayer.posterImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save and share make the same downloadFile call except for the last flag,
                    // false here and true for share.
                    AppConfig.downloadFile(context, imageUrl, id, holder.downloadsText, holder.saveProgress, holder.downloadButton, false);
                }
            });

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Check if user logged in or not
                    if (!currentUserId.equals("")) {

                        AppConfig.giveLike(context, id, holder.likesText, holder.likeIcon);
                    } else {
                        AppConfig.showLoginDialog(context);
                    }
                }
            });


            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppConfig.downloadFile(context, imageUrl, id, holder.downloadsText, holder.saveProgress, holder.downloadButton, true);
                }
            });

            // The listener keeps pos, the follow state and the JSON object as they were at this
            // bind.
            holder.menuButton.setOnClickListener(new ItemMenuListener(this, holder, userId, isFollow, pos, id, object));

            holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String noPic = prefs.getString("user_id", "");
                    Intent intent = new Intent(context, ProfileActivity.class);
                    // Opens the current user's profile unless the post's owner differs (compared
                    // ignoring case). Only then are owner id and name passed instead.
                    intent.putExtra("profile_id", currentUserId);

                    if (!noPic.equalsIgnoreCase(userId)) {
                        intent.putExtra("profile_id", userId);
                        intent.putExtra("uname", name);
                    }

                    intent.putExtra("isFollow", isFollow);
                    context.startActivity(intent);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, OpenPostDetailsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pos", pos);
                    intent.putExtra("name", userName);
                    intent.putExtra("id", userId);
                    // postsList is replaced with the current items so that the "pos" extra
                    // indexes the same list the detail screen reads.
                    AppConfig.postsList.clear();
                    AppConfig.postsList.addAll(items);
                    context.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_video, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching the early return in onBindViewHolder.
        return (items == null) ? 0 : items.size();
    }
}
