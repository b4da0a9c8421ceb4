/*
 * Subclasses supply only the button's label and its action; binding, thumbnails and opening a file
 * are shared here. A row tap turns the file into a FileProvider content Uri with a guessed MIME
 * type, then lets the user choose a viewer and grants it read access.
 */
package com.taltarex.sav.whmedia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.MediaTypes;

import java.io.File;

/**
 * Rows of files (StoriesAdapter, SavedItemsAdapter): a thumbnail, the name and one action button.
 * A tap on the row opens the file in a viewer app.
 */
abstract class FileRowAdapter extends RecyclerView.Adapter<FileRowAdapter.Holder> {
    final Activity activity;
    final File[] files;

    FileRowAdapter(Activity activity, File[] files) {
        this.activity = activity;
        this.files = files;
    }

    /** The action button's label. */
    abstract int actionLabel();

    /** What the action button does with the row's file. */
    abstract void onAction(File file);

    /** The file as a Uri other apps may read. */
    Uri shareUri(File file) {
        // The authority is the package name plus ".provider" and must match the provider in the
        // manifest; getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    static String mimeType(File file) {
        return MediaTypes.isVideo(file) ? "video/*" : MediaTypes.isImage(file) ? "image/*" : "*/*";
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.a2_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final File file = files[position];
        holder.name.setText(file.getName());
        Glide.with(activity).load(file).into(holder.thumb);
        // actionLabel is passed to setText(int), so it must return a string resource id.
        holder.action.setText(actionLabel());
        // Both listeners are set again on each bind, so a recycled row acts on its current file.
        holder.action.setOnClickListener(v -> onAction(file));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(shareUri(file), mimeType(file));
            // Lets the chosen viewer read the content Uri without any storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        });
    }

    @Override
    public int getItemCount() {
        // The array is held as passed; a later change to it shows only after a notify call.
        return files.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final Button action;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.a2_file_thumb);
            name = itemView.findViewById(R.id.a2_file_name);
            action = itemView.findViewById(R.id.a2_file_action);
        }
    }
}
