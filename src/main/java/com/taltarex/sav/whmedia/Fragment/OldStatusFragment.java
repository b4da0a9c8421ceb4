package com.taltarex.sav.whmedia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltarex.sav.whmedia.Activity_Singlemedia;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.MixedListAdapter;
import com.taltarex.sav.whmedia.util.AppUtils;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.taltarex.sav.whmedia.util.RecyclerTouchListener;
import com.taltarex.sav.whmedia.util.WrapGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older statuses of OldStatusAct: the images and videos that the keeper (AppUtils.showNotification)
 * copied into AppUtils.getOldStatusDir, newest first. A tap opens Activity_Singlemedia on that file.
 */
public class OldStatusFragment extends Fragment {
    AppCompatActivity activity;

    @Override
    public void q0(Context context) {
        super.q0(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public View x0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixed_media, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        TextView emptyText = view.findViewById(R.id.empty_text);
        final List<File> files = new ArrayList<>();
        File[] kept = AppUtils.getOldStatusDir(activity).listFiles();
        if (kept != null) {
            Arrays.sort(kept, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : kept) {
                if (MediaTypes.isImageFile(file) || MediaTypes.isVideoFile(file)) {
                    files.add(file);
                }
            }
        }
        recyclerView.setLayoutManager(new WrapGridLayoutManager(activity, 3));
        recyclerView.setAdapter(new MixedListAdapter(activity, new ArrayList<Object>(files), false,
                FirebaseAnalytics.getInstance(activity)));
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.k(new RecyclerTouchListener(activity, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position < 0 || position >= files.size()) {
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                }
                Intent intent = new Intent(activity, Activity_Singlemedia.class);
                intent.putStringArrayListExtra("filesls", paths);
                intent.putExtra("path", paths.get(position));
                intent.putExtra("Position", position);
                activity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        }));
        return view;
    }
}
