/*
 * Renders each category JSON object as a row with its name, a strip of image cells and a see-more
 * button. onBindViewHolder reads "categories", "cat_id" and "images" from the object and inflates
 * one cell per image into the row's container. A thumbnail tap fills the shared
 * AppConfig.postsList with that category's images and sets AppConfig.imageCategoryId before
 * opening OpenPostDetailsActivity at the tapped index. See-more opens CategoryPostActivity with
 * the id and the shown name. A missing key ends the bind in the JSONException handler.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.Activity.CategoryPostActivity;
import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;
    /**
     * Backing list read by position; the adapter holds the caller's list, so changes made to it
     * appear only after the caller notifies the adapter.
     */
    ArrayList<JSONObject> categories;

    public CategoryAdapter(Context context, ArrayList<JSONObject> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout params are not applied
        // from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category,null);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        JSONObject category =  categories.get(position);
        try {
            // A name such as "#Nature" is shown as "Nature"; every '#' is removed, not only a
            // leading one.
            String catName = category.getString("categories");
            if (catName.contains("#"))
                 catName = catName.replace("#","");
            final String id = category.getString("cat_id");

            holder.nameText.setText(catName);

            JSONArray imageArray = category.getJSONArray("images");
            // Holders are recycled, so cells added for an earlier category are removed first;
            // without this the strip would grow on each rebind.
            holder.addViewContainer.removeAllViews();
            // A separate list of the image objects, copied into AppConfig.postsList when a
            // thumbnail is tapped.
            final List<JSONObject> imageList = new ArrayList<>();
            for (int i=0; i<imageArray.length(); i++){
                imageList.add(imageArray.getJSONObject(i));
            }

            // Cleared too: a category without images sets no see-more listener below.
            holder.seeMoreButton.setOnClickListener(null);
            // One inflated cell per image, appended in array order, so cell i matches imageList
            // index i.
            for (int i=0; i<imageArray.length(); i++){
                View view = LayoutInflater.from(context).inflate(R.layout.category_layout,null);
                ImageView imageView = view.findViewById(R.id.iv_post);
                CircularImageView playIcon = view.findViewById(R.id.iv_play);
                final JSONObject imageObject = imageArray.getJSONObject(i);

                String imageLink = imageObject.getString("image");
                playIcon.setVisibility(View.GONE);
                // Videos show their thumbnail with a play icon on top
                if (imageLink.endsWith(".mp4")){
                    // A video entry must carry "thumbnail", or getString throws and the remaining
                    // cells of this row are not added.
                    imageLink = imageObject.getString("thumbnail");
                    playIcon.setVisibility(View.VISIBLE);
                }

                // Glide loads asynchronously into the cell and caches both the original and
                // decoded image on disk.
                Glide.with(context).load(imageLink).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

                // Copies captured by the listeners: i changes each pass and catName was
                // reassigned, so Java does not let the anonymous classes capture either one
                // directly.
                final int index = i;
                final String shownName = catName;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Intent intent = new Intent(context, OpenPostDetailsActivity.class);
                        intent.putExtra("pos",index);
                        intent.putExtra("name","cat1");

                        // The shared list is refilled just before the start, so the details screen
                        // sees only this category and "pos" indexes into it.
                        AppConfig.postsList.clear();
                        AppConfig.imageCategoryId = id;
                        AppConfig.postsList.addAll(imageList);
                            context.startActivity(intent);

                    }
                });

                // Set again on each pass with the same id and name, so the last assignment is the
                // one that stays.
                holder.seeMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CategoryPostActivity.class);
                        intent.putExtra("cat_id",id);
                        intent.putExtra("name",shownName);
                        context.startActivity(intent);
                    }
                });

                holder.addViewContainer.addView(view);

            }
        } catch (JSONException e) {
            // A failure part way through keeps the cells already added for earlier images.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Caches the three view lookups so each bind avoids repeated findViewById calls.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addViewContainer;
        ImageView seeMoreButton;
        TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            addViewContainer = itemView.findViewById(R.id.ll_addview);
            seeMoreButton = itemView.findViewById(R.id.iv_seemore);
            nameText = itemView.findViewById(R.id.tv_name);

        }
    }
}
