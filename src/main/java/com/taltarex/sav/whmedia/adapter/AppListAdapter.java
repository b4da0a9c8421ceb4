/*
 * Binds each JSON object of a JSONArray to a row with a title, description, icon and banner, plus
 * a button that opens a store details page for the object's package and logs an analytics event.
 * onCreateViewHolder inflates the row and AdViewHolder caches its views. onBindViewHolder reads
 * the object at the position, fills those views and attaches the click listener. Titles and
 * descriptions must pass isValidUnicode before they are Java-unescaped, and the banner's load
 * listener tints the media view from the decoded bitmap.
 */
package com.taltarex.sav.whmedia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import org.apache.commons.text.StringEscapeUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taltarex.sav.whmedia.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference and not copied, so getItemCount and onBindViewHolder always read the
     * caller's current array.
     */
    JSONArray items;
    FirebaseAnalytics analytics;
    Activity activity;

    public AppListAdapter(Activity activity, JSONArray items,FirebaseAnalytics analytics) {
        this.activity = activity;
        this.items = items;
        this.analytics=analytics;
    }

    // Rejects strings containing unpaired UTF-16 surrogates
    boolean isValidUnicode(String s){
        // Example: for "a" followed by a high and then a low surrogate, the low one at index 2
        // follows a high one and the high one at index 1 precedes a low one, so the loop ends and
        // returns true; a high surrogate as the last char fails the second check.
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLowSurrogate(s.charAt(i)) &&
                    ((i == 0) || !Character.isHighSurrogate(s.charAt(i - 1))))
                return false;
            if (Character.isHighSurrogate(s.charAt(i)) &&
                    ((i == s.length() - 1) ||
                            !Character.isLowSurrogate(s.charAt(i + 1))))
                return false;
        }
        return true;

    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder returns an AdViewHolder for every view type.
        final AdViewHolder holder = (AdViewHolder) viewHolder;
        try {
            final JSONObject object = items.getJSONObject(position);
            if (object != null) {

                // getString throws JSONException when a key is absent, so each object needs name,
                // description, icon_link, banner_url and package; one missing key skips the rest
                // of the bind, including the click listener.
                String adName = object.getString("name");
                // If the check fails, the text view is left untouched and keeps what the recycled
                // holder showed before; unescapeJava turns escape sequences such as backslash-n
                // into real characters.
                if (isValidUnicode(adName)){
                    holder.title.setText(StringEscapeUtils.unescapeJava(adName));
                }

                String adDesc = object.getString("description");
                if (isValidUnicode(adDesc)){
                    holder.body.setText(StringEscapeUtils.unescapeJava(adDesc));
                }

                String adIconLink = object.getString("icon_link");
                String adBannerUrl = object.getString("banner_url");
                final String packageName = object.getString("package");

                // An empty link starts no request and leaves the icon view as it was.
                if (!adIconLink.equals("")) {
                    Glide.with(activity)
                            .load(adIconLink).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loading).into(holder.icon);
                }
                if (!adBannerUrl.equals("")) {
                    // The banner is decoded as a bitmap, center-cropped to 200 by 200 so Palette
                    // samples a small image, and ALL caches both the source and the transformed
                    // result on disk.
                    Glide.with(activity).asBitmap().load(adBannerUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false from both callbacks lets Glide go on to put the
                            // result, or its failure handling, on the target itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                Palette palette = Palette.from(resource).generate();
                                // Uses the muted swatch of the banner, or the black color resource
                                // when Palette finds none.
                                holder.media.setBackgroundColor(palette.getMutedColor(ContextCompat.getColor(activity, R.color.black)));
                            }
                            return false;
                        }
                    }).into(holder.media);

                }

                // packageName is captured at bind time, so each row's listener targets its own
                // object's package.
                holder.callToAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any exception from starting the view intent, such as no app able to
                            // handle it, is swallowed, and the event below is still logged.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }catch (Exception ignored){

                        }

                        Bundle params=new Bundle();
                        params.putString("Place","Main");
                        params.putString("Name",packageName);
                        analytics.logEvent("Ads",params);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.item_main_app, null);
        return new AppListAdapter.AdViewHolder(view);
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        View root;

        TextView title;
        TextView body;
        ImageView icon;
        ImageView media;
        Button callToAction;

        public AdViewHolder(View view) {
            super(view);
            root = view;

            title = view.findViewById(R.id.native_ad_title);
            body = view.findViewById(R.id.native_ad_body);
            icon = view.findViewById(R.id.native_ad_icon);
            media = view.findViewById(R.id.native_ad_media);
            callToAction = view.findViewById(R.id.native_ad_call_to_action);
        }
    }
}
