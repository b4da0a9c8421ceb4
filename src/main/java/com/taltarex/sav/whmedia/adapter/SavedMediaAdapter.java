/*
 * Feeds a RecyclerView from one shared list whose entries are String headers, File media items and
 * NativeAd objects, and picks each row's layout by the entry's type. A native ad may be requested
 * at construction and spliced into that same list, so every position-based lookup counts ads and
 * headers too. Media rows show a thumbnail, a size, a play badge and a selection mark. Their share
 * and delete buttons carry the row position as a tag, which the holder's listeners read back to
 * find the file. Sharing goes through a media scan and a chooser. Deletion goes through a system
 * request on Android 11 and later or a confirmation dialog before that, and both buttons log an
 * analytics event.
 */
package com.taltarex.sav.whmedia.adapter;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taltarex.sav.whmedia.Fragment.DownloadFragment;
import com.taltarex.sav.whmedia.Fragment.FilesFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.ZoomImageVideo;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SavedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the frame that receives a newly inflated NativeAdView each time an ad row is bound.
     */
    private static class AdPlaceholderHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;
        View rootView;

        AdPlaceholderHolder(View v) {
            super(v);
            rootView = v;
            adContainer = v.findViewById(R.id.fl_adplaceholder);
        }
    }
    /**
     * Receives thumbnail taps only while selectionMode is true; otherwise a tap opens the viewer.
     */
    ItemClickListener clickListener;
    AppCompatActivity activity;
    FirebaseAnalytics analytics;
    /**
     * Shared, position-indexed data: String entries become header rows, File entries become media
     * rows and anything else becomes an ad row. Loaded ads are inserted into this same list.
     */
    public List<Object> items;
    /**
     * The constructor used sets either listFragment or sourceFragment, and that fragment launches
     * the Android 11+ delete request.
     */
    DownloadFragment listFragment;
    /**
     * The ad passed in or the last one loaded; ad rows are filled only while this is non-null.
     */
    NativeAd nativeAd;
    /**
     * Index at which the next loaded ad is inserted; it alternates between 2 and 9 after each
     * insertion.
     */
    int nextAdPosition = 2;
    /**
     * Positions of rows marked as selected; onBindViewHolder shows the select icon for each listed
     * position. Positions are stored, not files, so they refer to whatever entry sits there after
     * the list changes.
     */
    public List<Integer> selectedPositions;
    FilesFragment sourceFragment;
    /**
     * Set from outside; switches thumbnail taps from opening the viewer to reporting to
     * clickListener.
     */
    public boolean selectionMode = false;
    /**
     * View type codes returned by getItemViewType; media rows use 1. onCreateViewHolder tests only
     * for adViewType, so header rows reuse the media layout.
     */
    public int adViewType = 2;
    public int headerViewType = 3;


    /**
     * Used for the downloads list; the fragment is kept as the launcher for Android 11+ delete
     * requests.
     */
    public SavedMediaAdapter(AppCompatActivity activity, DownloadFragment listFragment, List<Object> items, boolean loadNativeForce, NativeAd nativeAd, ItemClickListener clickListener, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.listFragment = listFragment;
        this.nativeAd = nativeAd;
        this.clickListener = clickListener;
        this.selectedPositions = new ArrayList();
        this.items = items;
        this.analytics = analytics;
        // An ad is requested only with an activity to build the loader from, when the caller did
        // not set loadNativeForce, when there are at least three items and when
        // AppConfig.downTabNat is 2. Otherwise the nativeAd passed in is kept as is.
        if (this.activity != null && !loadNativeForce && items.size() > 2 && AppConfig.downTabNat == 2) {
            loadNativeAd();
        }
    }

    /**
     * Same as the other constructor, but it keeps a FilesFragment as the delete-request launcher,
     * so listFragment stays null.
     */
    public SavedMediaAdapter(AppCompatActivity activity, FilesFragment sourceFragment, List<Object> items, boolean loadNativeForce, NativeAd nativeAd, ItemClickListener clickListener, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.sourceFragment = sourceFragment;
        this.nativeAd = nativeAd;
        this.clickListener = clickListener;
        this.selectedPositions = new ArrayList();
        this.items = items;
        this.analytics = analytics;
        if (this.activity != null && !loadNativeForce && items.size() > 2 && AppConfig.downTabNat == 2) {
            loadNativeAd();
        }
    }

    /**
     * Registers each asset view with the NativeAdView, fills the views from the ad and calls
     * setNativeAd last, once they are in place. Headline and media are always set; body, call to
     * action and icon are checked for null first.
     */
    private void populateAdView(NativeAd ad, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.getMediaView().setMediaContent(ad.getMediaContent());
        if (ad.getBody() == null) {
            // INVISIBLE keeps the space of a missing body or call to action in the layout; a
            // missing icon uses GONE and collapses.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * Returns the size in the largest binary unit that fits, rounded to a whole number. Example:
     * 5,000,000 bytes gives log2 ≈ 22.25, so the exponent is 22 and i = 2; 5,000,000 / 2^20 ≈
     * 4.77, which the "###" pattern rounds to "5 MB".
     */
    public static String formatFileSize(File file) {
        // Power of two of the size; each unit step spans 2^10
        long exponent = (long) (Math.log(file.length()) / Math.log(2.0d));
        String[] units = new String[9];
        units[0] = " B";
        units[1] = " KB";
        units[2] = " MB";
        units[3] = " GB";
        units[4] = " TB";
        units[5] = " PB";
        units[6] = " EB";
        units[7] = " ZB";
        units[8] = " YB";
        // Every ten powers of two move up one unit: 1,500 bytes has exponent 10, so i = 1 and
        // 1,500 / 1,024 ≈ 1.46 prints as "1 KB".
        int i = ((int) (exponent / 10));
        if (i < 9) {
            return new DecimalFormat("###").format(file.length() / Math.pow(2.0d, 10.0d * i)) + units[i];
        }
        // A unit index of 9 or more yields an empty string.
        return "";
    }

    /**
     * Looks the path up in the external Files table by its DATA column. Each match is rebuilt as
     * an Images URI when the path looks like an image, and as a Video URI otherwise. With several
     * rows the last one wins; with none, or a null cursor, the result is null.
     */
    public Uri findMediaUri(String path, Context context) {
        Uri uri = null;
        ContentResolver cr = context.getContentResolver();
        Uri external = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[] { path };
        Cursor cursor = cr.query(external, new String[] { MediaStore.MediaColumns._ID }, selection, selectionArgs, null);
        if (cursor != null) while (cursor.moveToNext()) {
            if (MediaTypes.isImagePath(path)) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
            }
            else uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
        };
        return uri;
    }

    /**
     * Requests one ad with the unit id from AppConfig. The listener runs when the ad arrives, so
     * the list may have changed since the constructor ran.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, AppConfig.idDownTab);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Log.d("ASD", "Down native loaded");
                // Stored even when no insertion follows, so the nativeAd check in onBindViewHolder
                // passes for any ad entry already in the list.
                nativeAd = ad;
                // Insert the ad and alternate the next slot between positions 2 and 9
                if (nextAdPosition < items.size()) {
                    // Example: with five items and nextAdPosition 2, the ad becomes entry 2 and
                    // the next slot becomes 9. A list no longer than the slot gets no ad.
                    items.add(nextAdPosition, nativeAd);
                    if (nextAdPosition == 2) {
                        nextAdPosition = 9;
                    }
                    else {
                        nextAdPosition = 2;
                    }
                    // Every later position shifts by one, so all rows are redrawn.
                    SavedMediaAdapter.this.notifyDataSetChanged();
                }
            }
        }
        );
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Makes savedList the adapter's list and redraws every row.
     */
    public void updateItems(List<Object> savedList) {
        if (nativeAd != null) {
            int index;
            for (index = 0; index < items.size() && index < 10; index = index + 1) {
                if (index == 2 || index == 9) {
                    items.add(index, nativeAd);
                }
            }
        }
        items = savedList;
        notifyDataSetChanged();
    }

    /**
     * Scans the file first so the share can use a MediaStore content URI. If the scan returns
     * none, a FileProvider URI under the package's ".provider" authority is used instead.
     */
    public void shareImage(String title, String path) {
        MediaScannerConnection.scanFile(activity, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sendIntent.putExtra(Intent.EXTRA_TITLE, title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\ud83d\udc47" + activity.getString(R.string.save_status_prom) + "\ud83d\udc47 " + "https://share.example/status");
                if (uri != null) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
                }
                // The read grant lets the chosen app open the content URI.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(sendIntent, "Share Image"));
            }
        });
    }

    /**
     * Same flow as shareImage, with a video MIME type and chooser title.
     */
    public void shareVideo(String title, String path) {
        MediaScannerConnection.scanFile(activity, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sendIntent.putExtra(Intent.EXTRA_TITLE, title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\ud83d\udc47" + activity.getString(R.string.save_status_prom) + "\ud83d\udc47 " + "https://share.example/status");
                if (uri != null) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
                }
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(sendIntent, "Share Video"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an id does not stay with its entry when an ad insertion or a
        // deletion shifts the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        // Out-of-range positions fall back to the media type.
        if (position >= items.size() || position < 0) {
            return viewType;
        } else {
            Object item = items.get(position);
            if (item instanceof String) {
                return headerViewType;
            }
            if (item instanceof File) {
                return viewType;
            }
            // Any entry that is neither a String nor a File, such as an inserted NativeAd, is an
            // ad row.
            return adViewType;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's type, so the cast to AdPlaceholderHolder below matches what
        // onCreateViewHolder built.
        if (holder.getItemViewType() == adViewType) {
            if (position >= items.size()) {
                return;
            }
            Object item = items.get(position);
            if (item instanceof NativeAd && nativeAd != null) {
                // On every bind of an ad row, AppConfig.sendDecision receives the package name and
                // the pub_id string.
                AppConfig.sendDecision(activity.getPackageName(), activity.getString(R.string.pub_id));
                AdPlaceholderHolder adHolder = (AdPlaceholderHolder) holder;
                // A new NativeAdView is inflated on each bind and the container is cleared first,
                // so a recycled holder never shows two ads.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_down, null);
                populateAdView((NativeAd) item, adView);
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);
            }
            return;
        }
        if (position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        // Header Strings get a media holder from onCreateViewHolder; only its share and delete tags
        // are set (in the else below), so a tap on them finds a String and shares or deletes nothing.
        if (item instanceof File) {
            File mediaFile = (File) item;
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            if (mediaHolder.mainImage != null) {
                // Decodes a 300×300 RGB_565 bitmap without disk caching. Both callbacks return
                // false, so Glide still sets the image or the failure itself.
                Glide.with(activity).asBitmap().load(Uri.fromFile(mediaFile)).override(300, 300).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Tint the tile background with a color taken from the image
                        if (resource != null) {
                            Palette palette = Palette.from(resource).generate();
                            mediaHolder.mainImage.setBackgroundColor(palette.getMutedColor(ContextCompat.getColor(activity, R.color.black)));
                        }
                        return false;
                    }
                }).into(mediaHolder.mainImage);
            }
            // position is the index at bind time; notifyDataSetChanged after a delete rebinds
            // rows, which refreshes it.
            mediaHolder.mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMode) {
                        clickListener.onItemClick(position, mediaHolder.rootView);
                    } else {
                        // The full-size bitmap reaches the viewer through the static
                        // AppConfig.cachedBitmap; only the position and the path travel as extras.
                        AppConfig.cachedBitmap = BitmapFactory.decodeFile(String.valueOf(mediaFile));
                        Intent intent = new Intent(activity, ZoomImageVideo.class);
                        intent.putExtra("Position", position);
                        intent.putExtra("Filelist", mediaFile.getPath());
                        activity.startActivity(intent);
                    }
                }
            });
            // The tags carry the current position to the listeners, which are set once in
            // MediaViewHolder, so a recycled holder acts on the row it now shows.
            mediaHolder.shareButton.setTag(position);
            mediaHolder.deleteButton.setTag(position);
            mediaHolder.sizeText.setText(formatFileSize(mediaFile));
            // position is boxed to Integer, so contains compares values rather than treating it as
            // an index.
            if (selectedPositions.contains(position)) {
                mediaHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                mediaHolder.selectIcon.setVisibility(View.GONE);
            }
            // The play badge appears only for files that MediaTypes judges to be video.
            if (MediaTypes.isVideo(mediaFile)) {
                mediaHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                mediaHolder.playIcon.setVisibility(View.GONE);
            }
        } else {
            ((MediaViewHolder) holder).shareButton.setTag(position);
            ((MediaViewHolder) holder).deleteButton.setTag(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ad rows get the placeholder layout; header and media rows both get MediaViewHolder,
        // the type the bind code casts to.
        if (viewType == adViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.naitve_template, parent, false);
            return new AdPlaceholderHolder(v);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.display_savedata_video, parent, false);
        return new MediaViewHolder(view);
    }

    /**
     * Implemented by the owner to handle thumbnail taps in selection mode; it receives the row
     * position and the row's root view.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }


    /**
     * Non-static, so its listeners can reach the adapter's items, share methods and analytics.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView selectIcon;
        ImageView deleteButton;
        ImageView mainImage;
        ImageView shareButton;
        ImageView playIcon;
        TextView sizeText;
        View rootView;

        public MediaViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.cardView = view.findViewById(R.id.card_view);
            this.mainImage = view.findViewById(R.id.main_img);
            this.playIcon = view.findViewById(R.id.play_icon);
            this.selectIcon = view.findViewById(R.id.selet);
            this.shareButton = view.findViewById(R.id.iv_share);
            this.deleteButton = view.findViewById(R.id.iv_delete);
            this.sizeText = view.findViewById(R.id.tv_size);
            // Attached once per holder; the row is found through the tag that onBindViewHolder
            // sets.
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object item = items.get((int) view.getTag());
                    if (item instanceof File) {
                        File currentFile = (File) item;
                        // Video is tested first. A file that is neither video nor image shares
                        // nothing, but the event below is still logged.
                        if (MediaTypes.isVideo(currentFile)) {
                            shareVideo("Status Downloader ", currentFile.getAbsolutePath());
                        } else if (MediaTypes.isImage(currentFile)) {
                            shareImage("Status Downloader ", currentFile.getAbsolutePath());
                        }
                    }
                    // Logged on every share tap, header rows included.
                    Bundle params = new Bundle();
                    params.putString("Button", "Share");
                    analytics.logEvent("DownloadBT", params);
                }
            });
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captured at tap time and reused later, when the dialog's positive button
                    // removes the entry at this index.
                    final int position = (int) view.getTag();
                    Object item = items.get((int) view.getTag());
                    if (item instanceof File) {
                        final File file = (File) item;
                        // On Android 11+ deletion must go through a system confirmation request
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            List<Uri> uriList = new ArrayList();
                            // When no MediaStore row matches the path, no request is made and the
                            // tap does nothing.
                            Uri media = findMediaUri(file.getPath(), activity);
                            if (media != null) {
                                uriList.add(media);
                                PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uriList);
                                try {
                                    if (listFragment != null) {
                                        // Request code 566 comes back to the launching fragment's
                                        // onActivityResult, and the list is not changed here.
                                        // listFragment takes precedence when it is set.
                                        listFragment.startIntentSenderForResult(pendingIntent.getIntentSender(), 566, null, 0, 0, 0, null);
                                    }
                                    else if (sourceFragment != null) {
                                        sourceFragment.startIntentSenderForResult(pendingIntent.getIntentSender(), 566, null, 0, 0, 0, null);
                                    }
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        else {
                            // Handles both dialog buttons: the positive button deletes and the
                            // negative button only dismisses.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            Log.d("Data", "File" + String.valueOf(file));
                                            file.delete();
                                            // Fall back to the canonical path, then to app-private storage
                                            if (file.exists()) {
                                                try {
                                                    file.getCanonicalFile().delete();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                if (file.exists()) {
                                                    Log.d("Data", "2");
                                                    activity.deleteFile(file.getName());
                                                }
                                            }
                                            // The entry is removed and the list redrawn after the
                                            // delete attempts, whatever their outcome.
                                            items.remove(position);
                                            notifyDataSetChanged();
                                            Toast.makeText(activity, activity.getString(R.string.img_vid_deleted), Toast.LENGTH_SHORT).show();
                                            // Asks the media scanner to rescan the path so
                                            // galleries drop the removed file.
                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            };

                            // The dialog is shown only while the activity is not finishing.
                            if (!activity.isFinishing()) {
                                new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.are_u_sure)).setPositiveButton(activity.getString(R.string.yes), dialogClickListener).setNegativeButton(activity.getString(R.string.no), dialogClickListener).show();
                            }
                        }
                    }
                    // Logged for every delete tap, whether or not a request or a dialog followed.
                    Bundle params = new Bundle();
                    params.putString("Button", "Delete");
                    analytics.logEvent("DownloadBT", params);
                }
            });
        }
    }
}
