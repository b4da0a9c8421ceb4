/*
 * Shows post JSON objects as preview cards with a save count and the owner's avatar, opening the
 * owner's profile or the post details on tap. The constructor reads the stored user_id once from
 * the app's private SharedPreferences. onBindViewHolder picks a preview URL, loads both images and
 * attaches two click listeners. Opening a post copies the whole item list into AppConfig.postsList
 * and passes the tapped position and page, so the details screen reads that shared list.
 */
package com.taltarex.sav.whmedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.SuggestViewHolder> {

    Activity activity;
    List<JSONObject> items;
    int page;
    SharedPreferences prefs;
    String userId;

    public SuggestAdapter(Activity activity, List<JSONObject> items, int page) {
        this.activity = activity;
        // Kept by reference, so what a tap copies into AppConfig.postsList includes any later
        // changes the caller made to this list.
        this.items = items;
        this.page=page;
        // The preferences file is named after the package; userId is "" when no user_id is stored.
        this.prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
    }

    @Override
    public void onBindViewHolder(SuggestViewHolder suggestViewHolder, final int position) {
        final JSONObject object = items.get(position);
        try {
            // For a video post the preview comes from thumbnail: image "clip.mp4" with thumbnail
            // "clip.jpg" gives previewUrl "clip.jpg"; any other image URL is used as is.
            String url = object.getString("image");

            if (url != null && url.endsWith(".mp4")) {
                url = object.getString("thumbnail");

            } else
                url = object.getString("image");

            final String previewUrl = url;
            // getInt throws for a missing or non-numeric downloads value, aborting the rest of the
            // bind; 12 is shown as "12".
            int downloads = object.getInt("downloads");
            suggestViewHolder.saveCount.setText(downloads + "");

            final String name=object.getString("name");
            String photoUrl = object.getString("photo");
            final String ownerId=object.getString("user_id");

            // Only URLs ending in jpg or png are loaded, so "a.jpeg" or an empty string shows the
            // default profile icon.
            if (photoUrl.endsWith("jpg")||photoUrl.endsWith("png")){
                Glide.with(activity).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile_icon).override(100,100).into(suggestViewHolder.profileImage);
            }else {
            suggestViewHolder.profileImage.setImageResource(R.drawable.profile_icon);}


            if (!previewUrl.equals("")) {
                // The preview is center-cropped to 300 by 500 and its muted swatch, or black,
                // tints the view's background; returning false lets Glide set the bitmap itself.
                Glide.with(activity)
                        .asBitmap()
                        .load(previewUrl)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(300, 500)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    Palette palette = Palette.from(resource).generate();
                                    suggestViewHolder.image.setBackgroundColor(palette.getMutedColor(ContextCompat.getColor(activity, R.color.black)));
                                }
                                return false;
                            }
                        })
                        .into(suggestViewHolder.image);
            } else
                Glide.with(activity).clear(suggestViewHolder.image);

            suggestViewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again at tap time and used as profile_id; when the id stored at
                    // construction differs from the owner, ignoring case, profile_id is replaced
                    // by ownerId and uname is added, so tapping your own avatar sends no uname.
                    String user_id=prefs.getString("user_id","");
                    Intent intent=new Intent(activity,ProfileActivity.class);
                    intent.putExtra("profile_id",user_id);
                    if (!userId.equalsIgnoreCase(ownerId)){
                        intent.putExtra("profile_id",ownerId);
                        intent.putExtra("uname",name);
                    }
                    activity.startActivity(intent);
                }
            });

            suggestViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OpenPostDetailsActivity.class);
                    // position is captured at bind time and indexes into AppConfig.postsList.
                    intent.putExtra("pos", position);
                    intent.putExtra("name","main");
                    intent.putExtra("page",page);
                    // The shared list is cleared and refilled just before the activity starts,
                    // replacing whatever it held.
                    AppConfig.postsList.clear();
                    AppConfig.postsList.addAll(items);
                    activity.startActivity(intent);
                }
            });

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.list_item_suggest, null);
        return new SuggestViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SuggestViewHolder extends RecyclerView.ViewHolder {

        ImageView image,profileImage;
        TextView saveCount;


        public SuggestViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            profileImage=itemView.findViewById(R.id.iv_profile);
            saveCount = itemView.findViewById(R.id.tv_save);
        }
    }
    
}
