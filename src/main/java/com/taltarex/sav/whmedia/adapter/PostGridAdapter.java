/*
 * Binds post JSON objects to grid cells showing the post image, the poster's avatar and a download
 * count. Each bind reads "image", "thumbnail" for videos, "downloads", "name", "photo" and
 * "user_id". An avatar tap opens ProfileActivity for the signed-in user or the poster. A cell tap
 * passes the page number given at construction on to the details screen. The signed-in id comes
 * from the package-named preferences under "user_id".
 */
package com.taltarex.sav.whmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid of posts. Tapping a cell copies the whole list into AppConfig.postsList and opens
 * OpenPostDetailsActivity at that index.
 */
public class PostGridAdapter extends RecyclerView.Adapter<PostGridAdapter.PostViewHolder> {

    Activity activity;
    List<JSONObject> posts;
    SharedPreferences prefs;
    String currentUserId;
    /**
     * Passed through unchanged as the "page" extra on each cell tap.
     */
    int page;


    public PostGridAdapter(Activity activity, List<JSONObject> posts, int page) {
        this.activity = activity;
        this.posts = posts;
        this.page = page;

        prefs = activity.getSharedPreferences(activity.getPackageName(),Context.MODE_PRIVATE);
        // Read once at construction; empty string when no user is stored.
        currentUserId = prefs.getString("user_id","");
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(activity).inflate(R.layout.list_item_sample,null);
        return new PostViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {


        JSONObject object = posts.get(position);

        try {
            String imageLink = object.getString("image");

            // Videos are shown by their thumbnail
            if (imageLink!=null && imageLink.endsWith(".mp4"))
                imageLink = object.getString("thumbnail");


            // getInt throws when the key is missing or not numeric, which sends the bind to the
            // catch block.
            int downloads = object.getInt("downloads");
            holder.downloadsText.setText(downloads+"");
            final String name = object.getString("name");
            final String photoUrl = object.getString("photo");
            final String userId = object.getString("user_id");
            // Avatars load at 100x100 with the profile icon as a placeholder; URLs not ending in
            // jpg or png show the icon directly.
            if (photoUrl.endsWith("jpg") || photoUrl.endsWith("png")) {
                Glide.with(activity).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile_icon).override(100,100).into(holder.profileImage);
            }else {
                holder.profileImage.setImageResource(R.drawable.profile_icon);
            }

            // Sets the image view's bounds to zero; the next layout pass sizes it again.
            holder.postImage.layout(0,0,0,0);

            // Posts are decoded at 300x500 and center-cropped; an empty link clears any request
            // left from the recycled cell, so no other post's image stays visible.
            if (!imageLink.equals("")) {

                Glide.with(activity)
                        .load(imageLink)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loading)
                        .override(300, 500)
                        .into(holder.postImage);

            }else {

                Glide.with(activity).clear(holder.postImage);
            }



            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // profile_id starts as the signed-in id; for someone else's post it is
                    // replaced by the poster's id and "uname" is added. Example: signed-in "7"
                    // tapping a post by "9" opens profile 9. The comparison ignores case.
                    String id = prefs.getString("user_id","");

                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("profile_id",id);

                    if (!currentUserId.equalsIgnoreCase(userId)) {
                        intent.putExtra("profile_id", userId);
                        intent.putExtra("uname", name);
                    }

                    activity.startActivity(intent);

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OpenPostDetailsActivity.class);
                    // position is the bind-time index, and it indexes postsList because the whole
                    // list is copied in order.
                    intent.putExtra("pos",position);
                    intent.putExtra("name","main");
                    intent.putExtra("page",page);
                    AppConfig.postsList.clear();
                    AppConfig.postsList.addAll(posts);
                    activity.startActivity(intent);
                }
            });

        }catch (JSONException e){
            // A missing field ends the bind before the image and taps are set, so the cell would
            // keep the earlier post's; they are cleared, with its count.
            Glide.with(activity).clear(holder.postImage);
            holder.downloadsText.setText("");
            holder.profileImage.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{

        ImageView postImage, profileImage;
        TextView downloadsText;

        public PostViewHolder(View itemView) {
            super(itemView);

            postImage = itemView.findViewById(R.id.image);
            profileImage = itemView.findViewById(R.id.iv_profile);
            downloadsText = itemView.findViewById(R.id.tv_save);

        }
    }
}
