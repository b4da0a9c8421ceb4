/*
 * Shows local media entries, given as File or Uri objects, mixed with native ad objects, and
 * tracks selected positions. getItemViewType sorts each entry into the ad type or the media type,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder loads a 200 by 200
 * thumbnail and sets the play and selection marks. updateItems replaces the list and inserts the
 * shared native ad from MixedMediaFragment when one exists. selectedPositions is public and read
 * on each bind, so changes to it show only after the adapter is notified.
 */
package com.taltarex.sav.whmedia.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.taltarex.sav.whmedia.Fragment.MixedMediaFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.MediaTypes;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable; getItemCount, getItemViewType and onBindViewHolder all read it directly.
     */
    public List<Object> items;
    /**
     * Holds adapter positions, not items, so after updateItems inserts ads or swaps the list the
     * same numbers mark different entries.
     */
    public List<Integer> selectedPositions;
    File lastFile;
    private final int typeSpacer = 0;
    /**
     * getItemViewType returns this for out-of-range positions and for entries that are neither ads
     * nor media.
     */
    private final int typeItem = 2;
    private final int typeMedia = 0;
    private final int typeVideo = 3;
    private final int typeAd = 4;
    private final int typeBanner = 9;
    String adUnitPath = "";
    AppCompatActivity activity;
    FirebaseAnalytics analytics;

    public MixedListAdapter(AppCompatActivity activity, List<Object> items, boolean placeholder, FirebaseAnalytics analytics) {

        this.activity = activity;
        this.analytics = analytics;
        // The caller's list is copied, so later changes to it are not seen until updateItems is
        // called.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        selectedPositions = new ArrayList<>();
        adUnitPath = "in/public/ap";
    }

    public void updateItems(List<Object> newItems) {

        // The loop re-reads size as it grows. A list of 10 to 21 entries gets one ad at index 9,
        // and a list of 22 or more also gets one at 22. Each insert shifts later entries up, so 30
        // entries become 32 with the same ad object at 9 and 22.
        if (MixedMediaFragment.nativeAd != null) {
            for (int i = 0; i < newItems.size(); i++) {
                if (i < 23) {
                    if (i == 22 || i == 9)
                        newItems.add(i, MixedMediaFragment.nativeAd);
                }
            }
        }
        // newItems is kept by reference, unlike the copy made in the constructor, so the ads above
        // go into the caller's new list.
        items = newItems;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes for any item when entries are inserted
        // before it.
        return i;
    }

    @Override
    public int getItemViewType(int position) {

        // Out-of-range positions fall back to typeItem instead of throwing.
        if (position >= items.size() || position < 0)
            return typeItem;
        Object item = items.get(position);
        if (item instanceof UnifiedNativeAd)
            return typeAd;

        // File and Uri entries share typeMedia and both get the mixed_list_item layout.
        if (item instanceof File || item instanceof Uri)
            return typeMedia;


        return typeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == typeItem) {
            if (items.size() > 0) {

            }
        } else if (holder.getItemViewType() == typeAd) {

            if (position < items.size() && items.get(position) instanceof UnifiedNativeAd) {

            }

        } else {

            if (position < items.size()) {
                Object object = items.get(position);
                // Every view type other than typeAd is created as a MediaViewHolder, so this cast
                // holds here.
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;

                if (object instanceof File) {

                    File file = (File) object;
                    // Records the File bound most recently, which follows scroll order rather than
                    // list order.
                    lastFile = file;


                    // The 200 by 200 override with PREFER_RGB_565 keeps thumbnail bitmaps small.
                    Glide.with(activity).load(Uri.fromFile(file)).override(200, 200).format(DecodeFormat.PREFER_RGB_565)
                            .into(mediaViewHolder.mainImage);

                    // Both branches set the visibility because holders are recycled and would
                    // otherwise keep the last row's icon state.
                    if (!MediaTypes.isVideoFile(file)) {
                        mediaViewHolder.playIcon.setVisibility(View.GONE);
                    } else
                        mediaViewHolder.playIcon.setVisibility(View.VISIBLE);

                } else if (object instanceof Uri) {


                    Uri fileUri = (Uri) items.get(position);
                    Glide.with(activity)
                            .load(fileUri).override(200, 200).format(DecodeFormat.PREFER_RGB_565)
                            .into(mediaViewHolder.mainImage);


                    // For Uri entries the video check runs on the Uri's path string instead of a
                    // File.
                    if (!MediaTypes.isVideoPath(fileUri.getPath())) {
                        mediaViewHolder.playIcon.setVisibility(View.GONE);
                    } else
                        mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
                }


                // The selection mark is set either way, again because recycled holders keep their
                // old state.
                boolean selected = selectedPositions.contains(position);
                if (selected) {
                    mediaViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    mediaViewHolder.selectedIndicator.setVisibility(View.GONE);
                }
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only ad entries get the native template layout; every other view type gets a media row.
        if (viewType == typeAd) {
            // Inflate the layout for a content view
            View adPlaceholderView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.naitve_template, viewGroup, false);

            return new AdPlaceholderViewHolder(adPlaceholderView);
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.mixed_list_item, viewGroup, false);
            return new MixedListAdapter.MediaViewHolder(view);
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView mainImage, selectedIndicator, playIcon;
        TextView timestamp;

        CardView cardView;
        JzvdStd videoPlayer;

        public MediaViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            mainImage = itemView.findViewById(R.id.main_img);
            selectedIndicator = itemView.findViewById(R.id.selet);
            playIcon = itemView.findViewById(R.id.pl_icon);
            timestamp = itemView.findViewById(R.id.timestamp);
            videoPlayer = itemView.findViewById(R.id.videoview);
        }
    }

    private static class AdPlaceholderViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;
        View root;

        AdPlaceholderViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            adContainer = itemView.findViewById(R.id.fl_adplaceholder);
        }


    }
}
