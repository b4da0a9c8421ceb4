/*
 * Lists users from JSON objects on either a followers or a following screen, each row with a
 * follow toggle. The showFollowers flag picks the key that holds the row's user id and how a
 * successful unfollow is applied. A toggle tap reads the row's current "isFollow" and posts to
 * AppConfig.followUrl or AppConfig.followingUrl through the VolleySingleton queue. A successful
 * reply updates the row object, records the change in AppConfig.followChanges, sets
 * FollowersActivity.needsRefresh and rebinds the list. A row tap opens UserInfoActivity for that
 * user.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.Activity.UserInfoActivity;
import com.taltarex.sav.whmedia.Fragment.FollowersFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    Context context;
    List<JSONObject> users;
    SharedPreferences prefs;
    /**
     * Signed-in user's id, read once when the adapter is built; empty string when none is stored.
     */
    String currentUserId;
    /**
     * True for a followers list, false for a following list.
     */
    boolean showFollowers;


    public FollowAdapter(Context context, List<JSONObject> users, boolean showFollowers) {
        this.context = context;
        this.users = users;
        this.showFollowers = showFollowers;

        // Preferences file named after the package, the same file other code here reads "user_id"
        // from.
        prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        currentUserId = prefs.getString("user_id","");
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_follow,null);

        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FollowViewHolder holder, final int position) {
        JSONObject follow = users.get(position);

        try {
            String photo = follow.getString("photo");
            final String name = follow.getString("name");
            String followers = follow.getString("followers");
            // A followers list takes the row's id from "user_id", a following list from
            // "following_id".
            final String userId = follow.getString((showFollowers)?"user_id":"following_id");

            // The signed-in user's own row has no follow button; the else branch brings it back
            // because holders are reused for other rows.
            if (userId.equals(currentUserId)){
                holder.followButton.setVisibility(View.GONE);
            }else {
                holder.followButton.setVisibility(View.VISIBLE);
            }

            // -1 marks a row without "isFollow"; neither branch below runs, so the button text is
            // left as it was.
            int isFollow = -1;
            if (follow.has("isFollow"))
                isFollow = follow.getInt("isFollow");

            if (isFollow == 0){
                holder.followButton.setText("Follow");
            }else if (isFollow == 1){
                holder.followButton.setText("Following");
            }

            // When FollowersFragment.isOwnProfile is set on a following list, every row reads
            // "Following" whatever its isFollow value.
            if (!showFollowers && FollowersFragment.isOwnProfile)
                holder.followButton.setText("Following");


            // Only URLs ending in .jpg or .png are loaded; anything else, such as an empty string,
            // shows the bundled profile icon.
            if (photo.endsWith(".jpg") || photo.endsWith(".png")) {
                Glide.with(context).load(photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.profileImage);
            }else {
                holder.profileImage.setImageResource(R.drawable.profile_icon);
            }

            holder.nameText.setText(name);
            holder.followersText.setText("Followers: "+followers);


            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is read again at tap time, so a sign-in after the adapter was
                    // built is seen here; an empty id shows the login dialog instead.
                    String id = prefs.getString("user_id","");
                    if (!id.equals("")) {
                        // State comes from the list at tap time, not the bound value, so a
                        // finished reply is honoured; a row without "isFollow" throws here and the
                        // tap does nothing.
                        JSONObject userObj = users.get(position);
                        try {
                            int isFollow = userObj.getInt("isFollow");
                            if (isFollow == 0) {
                                followUser(userId, position);

                            } else if (isFollow == 1) {
                                unfollowUser(userId, position);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }else {
                        AppConfig.showLoginDialog(context);
                    }

                }
            });

            // The state at bind time goes to the profile screen; after a successful toggle the
            // rebind captures the new value.
            final int initialFollowState = isFollow;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("ASD", "Item View Clicked---");
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("profile_id",userId);
                    intent.putExtra("isFollow",initialFollowState);
                    intent.putExtra("uname",name);
                    context.startActivity(intent);
                }
            });



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Sends a follow request for userId. Only status "1" changes anything; other statuses are
     * ignored and a network error only shows the retry toast.
     */
    private void followUser(final String userId, final int position){
        // The row itself is kept for the reply: a reply that lands first may remove a row above it.
        final JSONObject row = users.get(position);

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.followUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");

                            if (status.equals("1")){
                                FollowersActivity.needsRefresh = true;
                                // Updates the same object the list holds, so the next bind and the
                                // next tap read 1.
                                row.put("isFollow",1);

                                // Where the row is now; -1 once a refresh has replaced the list.
                                int index = users.indexOf(row);
                                // The row is taken out and put back at the same index, so list
                                // order and size stay unchanged.
                                if (index >= 0) {
                                    users.remove(index);
                                    users.add(index,row);
                                }

                                // Keep only the latest follow state recorded for this user
                                String key = userId+"/Follow";
                                // followChanges keeps at most one of "<id>/Follow" and
                                // "<id>/Unfollow" per user. Following user 42 after an unfollow
                                // leaves only "42/Follow".
                                if (!AppConfig.followChanges.contains(key)){
                                    AppConfig.followChanges.remove(userId+"/"+"Unfollow");
                                    AppConfig.followChanges.add(key);
                                }

                                // Rebinds every row, which also replaces the listeners and their
                                // captured values.
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.retry),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley builds these fields when it encodes the body, so AppConfig.keyword is
                // read at send time, not at tap time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id",currentUserId);
                params.put("followe_id",userId);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Sends an unfollow request for userId and applies the reply according to showFollowers.
     */
    private void unfollowUser(final String userId, final int position){
        // As in followUser, the reply finds the row itself again rather than trusting position.
        final JSONObject row = users.get(position);

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.followingUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");

                            // Set for any reply that parses, before the status is checked, so even
                            // a failed status marks the screen for refresh.
                            FollowersActivity.needsRefresh = true;

                            if (status.equals("1")){
                                int index = users.indexOf(row);
                                // On a followers list the row stays and flips to "Follow"; on a
                                // following list the user is no longer followed, so the row is
                                // dropped.
                                if (showFollowers){
                                    row.put("isFollow",0);
                                    if (index >= 0) {
                                        users.remove(index);
                                        users.add(index,row);
                                    }
                                    String key = userId+"/Unfollow";

                                    if (!AppConfig.followChanges.contains(key)){
                                        AppConfig.followChanges.remove(userId+"/"+"Follow");
                                        AppConfig.followChanges.add(key);
                                    }

                                }else {
                                    // Removed by object rather than index, so rows that shifted do
                                    // not cause the wrong user to be removed; nothing happens if
                                    // the list no longer holds it.
                                    users.remove(row);
                                    String key = userId+"/Unfollow";
                                    if (!AppConfig.followChanges.contains(key)){
                                        AppConfig.followChanges.remove(userId+"/"+"Follow");
                                        AppConfig.followChanges.add(key);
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
                Toast.makeText(context, context.getString(R.string.retry),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id",currentUserId);
                params.put("followe_id",userId);
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder{

        CircularImageView profileImage;
        /**
         * followButton is a TextView whose text shows the follow state and whose click sends the
         * request.
         */
        TextView nameText, followersText, followButton;

        public FollowViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.iv_profile);
            nameText = itemView.findViewById(R.id.tv_name);
            followersText = itemView.findViewById(R.id.tv_followers);
            followButton = itemView.findViewById(R.id.tv_follow);

        }
    }
}
