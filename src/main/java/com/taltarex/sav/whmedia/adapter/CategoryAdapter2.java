/*
 * Shows each category object from a JSONArray as a tile with its name and image, and opens the
 * category's posts screen when tapped. onBindViewHolder reads cat_id, cat_name and cat_image from
 * the object at the position. The click listener captured there logs an analytics event and then
 * starts CategoryPostActivity with the id and name as extras.
 */
package com.taltarex.sav.whmedia.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltarex.sav.whmedia.Activity.CategoryPostActivity;
import com.taltarex.sav.whmedia.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder>{

    JSONArray items;
    AppCompatActivity activity;
    FirebaseAnalytics analytics;

    public CategoryAdapter2(AppCompatActivity activity, JSONArray items, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.items = items;
        this.analytics=analytics;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML layout parameters apply
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category, parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        try {
            final JSONObject object = items.getJSONObject(position);
            // A missing cat_id, cat_name or cat_image throws JSONException, which is only logged,
            // so the recycled holder keeps its previous title, image and listener.
            final String catId = object.getString("cat_id");
            final String catName = object.getString("cat_name");

            holder.title.setText(catName);
            final String catImage = object.getString("cat_image");
            // An empty image string shows the loading drawable directly without a request;
            // otherwise the same drawable is the placeholder until Glide delivers.
            if (catImage.length() != 0)
                Glide.with(activity)
                        .load(catImage).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loading)
                        .into(holder.categoryImage);
            else
                holder.categoryImage.setImageResource(R.drawable.loading);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap logs MCatSel with the category name under Catego before the activity
                    // starts.
                    Bundle params=new Bundle();
                    params.putString("Catego",catName);
                    analytics.logEvent("MCatSel",params);
                    Intent intent = new Intent(activity, CategoryPostActivity.class);
                    // The id and name go under the extras cat_id and name.
                    intent.putExtra("cat_id", catId);
                    intent.putExtra("name", catName);
                    activity.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{

        ImageView categoryImage;
        TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryImage=itemView.findViewById(R.id.iv_cat);
            title=itemView.findViewById(R.id.tv_title);

        }
    }
}
