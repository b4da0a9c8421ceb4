/*
 * Shows each object of a JSON category array as a tile with a name and an image, and opens a
 * category post screen when a tile is tapped. RecyclerView inflates a slide_category tile through
 * onCreateViewHolder, then onBindViewHolder fills it from the object at the same index.
 * getItemCount reads the array length, so positions and array entries must stay in step. A tap
 * logs an analytics event and then starts the activity.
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

import com.taltarex.sav.whmedia.Activity.CategoryPostActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySliderAdapter extends RecyclerView.Adapter<CategorySliderAdapter.CategoryViewHolder> {
    AppCompatActivity activity;
    JSONArray categories;
    FirebaseAnalytics analytics;

    public CategorySliderAdapter(AppCompatActivity activity, JSONArray categories, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.categories = categories;
        this.analytics = analytics;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        try {
            // getJSONObject and getString throw JSONException for a missing index or key. The
            // catch below then leaves the recycled holder with whatever an earlier bind set,
            // including its old click listener.
            JSONObject jsonObject = categories.getJSONObject(position);
            String catId = jsonObject.getString("cat_id");
            String catName = jsonObject.getString("cat_name");
            holder.title.setText(catName);
            String catImage = jsonObject.getString("cat_image");
            // An empty image string skips Glide and sets the loading drawable directly instead.
            if (catImage.length() != 0) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(catImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(R.drawable.loading)).into(holder.image);
            } else {
                holder.image.setImageResource(R.drawable.loading);
            }
            // The listener captures catId and catName from this bind, so a tap always sends the
            // values of the row now shown. Binding the row again replaces the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The "MCatSel" event carries the category name under the key "Catego".
                    bundle.putString("Catego", catName);
                    analytics.logEvent("MCatSel", bundle);
                    Intent intent = new Intent(activity, CategoryPostActivity.class);
                    // CategoryPostActivity receives the id under "cat_id" and the display name
                    // under "name".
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
    public CategoryViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.slide_category, group, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.length();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder, and each bind reuses them.
            image = view.findViewById(R.id.iv_cat);
            title = view.findViewById(R.id.tv_title);
        }
    }
}
