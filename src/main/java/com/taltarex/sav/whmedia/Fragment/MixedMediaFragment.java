/*
 * Shows status files in a three-column grid. onCreateView calls files() once, fills
 * MixedListAdapter with the result and shows the empty text when there is nothing to list. files()
 * joins the two static helpers: statusFolder finds the folder from arg "tit" and listStatuses
 * filters and orders it; subclasses override files() to list other folders. A tap sends the whole
 * list of paths with the tapped index, so the viewer can page through them in the same order.
 * activity comes from onAttach, which runs before onCreateView.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltarex.sav.whmedia.Activity_Singlemedia;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.MixedListAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.taltarex.sav.whmedia.util.RecyclerTouchListener;
import com.taltarex.sav.whmedia.util.WrapGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One tab of the status page: the images (arg "ind" 0) or videos (1) of the status folder named by
 * arg "tit", newest first. A tap opens Activity_Singlemedia on that file.
 */
public class MixedMediaFragment extends Fragment {

    public static UnifiedNativeAd nativeAd;
    MainActivity.PageRequestListener tabListener;
    AppCompatActivity activity;

    public void setTabListener(MainActivity.PageRequestListener listener) {
        tabListener = listener;
    }

    /** The .Statuses folder of each folder name that MainFragment lists. */
    public static File statusFolder(String name) {
        // Relative entries in the table below are placed under this external storage root.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Each row pairs a folder name with its app folder; rows are checked in order and the
        // first equal name wins.
        String[][] folders = {
                {AppConfig.whatsAppName, "/Android/media/com.whatsapp/WhatsApp"},
                {AppConfig.whatsAppNameAlt, "/WhatsApp"},
                {AppConfig.waBusinessName, "/WhatsApp Business"},
                {AppConfig.waBusinessNameAlt, "/Android/media/com.whatsapp.w4b/WhatsApp Business"},
                {AppConfig.parallelLiteName, "/parallel_lite/0/WhatsApp"},
                {AppConfig.parallelLiteNameAlt, "/parallel_intl/0/WhatsApp"},
                {AppConfig.gbWhatsAppName, "/GBWhatsApp"},
                {AppConfig.dualWhatsAppName, "/DualApp/WhatsApp"},
                {AppConfig.dualWhatsAppNameMixed, "/DualApp/Android/media/com.whatsapp/WhatsApp"},
                {AppConfig.dualWhatsAppNameLower, "/storage/emulated/999/WhatsApp"},
                {AppConfig.dualWhatsAppNameLower2, "/storage/ace-999/WhatsApp"},
                {AppConfig.dualWhatsAppNameAlt, "/storage/ace-999/Android/media/com.whatsapp/WhatsApp"}};
        for (String[] folder : folders) {
            if (folder[0].equals(name)) {
                // Paths already under /storage/ are used as they are; e.g. the name
                // AppConfig.whatsAppNameAlt gives root + "/WhatsApp/Media/.Statuses".
                String base = folder[1].startsWith("/storage/") ? folder[1] : root + folder[1];
                return new File(base + "/Media/.Statuses");
            }
        }
        // A name that matches no row, null included, falls back to AppConfig.whatsAppStatusPath as
        // the folder.
        return new File(AppConfig.whatsAppStatusPath);
    }

    /** The folder's images (videos == false) or videos, newest first. */
    public static List<File> listStatuses(File folder, boolean videos) {
        List<File> result = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, which yields an empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            // The largest lastModified comes first, so the newest file is index 0; sorting before
            // filtering keeps that order in the result.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                if (videos ? MediaTypes.isVideoFile(file) : MediaTypes.isImageFile(file)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /** The files this page lists. */
    protected List<File> files() {
        // ind 1 lists videos and any other value, 0 included, lists images; the arguments must be
        // set, or getArguments() returns null here.
        return listStatuses(statusFolder(getArguments().getString("tit")), getArguments().getInt("ind") == 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixed_media, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        TextView emptyText = view.findViewById(R.id.empty_text);
        // Read once each time the view is created, so files added later appear only when the view
        // is made again.
        final List<File> files = files();
        recyclerView.setLayoutManager(new WrapGridLayoutManager(activity, 3));
        // The adapter gets its own copy of the list; the tap handler keeps using files, which has
        // the same order.
        recyclerView.setAdapter(new MixedListAdapter(activity, new ArrayList<Object>(files), false,
                FirebaseAnalytics.getInstance(activity)));
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores positions outside the list, such as a touch that hit no item.
                if (position < 0 || position >= files.size()) {
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                }
                Intent intent = new Intent(activity, Activity_Singlemedia.class);
                // Example: a tap on the third tile sends every path, with "path" set to the third
                // one and Position set to 2.
                intent.putStringArrayListExtra("filesls", paths);
                intent.putExtra("path", paths.get(position));
                intent.putExtra("Position", position);
                activity.startActivity(intent);
            }

            // A long press does nothing here.
            @Override
            public void onItemLongClick(View v, int position) {
            }
        }));
        return view;
    }
}
