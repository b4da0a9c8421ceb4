// Stand-in for StorageChooser: a framework Dialog that browses the folders of external storage and hands the chosen path to its listener.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageChooser {
    /** The preference key under which a saving chooser stores the chosen path. */
    public static final String PREF_KEY = "storage_chooser_path";
    private static final String UP = "..";

    private final StorageChooser.Builder config;
    /**
     * Only the primary external storage is browsed here, while StorageChooser first offers each
     * mounted storage volume to choose from.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private StorageChooser.OnSelectListener listener;
    private Dialog dialog;
    private TextView pathView;
    private TextView memoryView;
    private ArrayAdapter<String> adapter;

    StorageChooser(StorageChooser.Builder config) {
        this.config = config;
    }

    /** Sets the listener that gets the chosen path. */
    public void setOnSelectListener(StorageChooser.OnSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the chooser at the storage root. */
    public void show() {
        Activity activity = config.activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        pathView = new TextView(activity);
        layout.addView(pathView);
        memoryView = new TextView(activity);
        memoryView.setVisibility(config.memoryBar ? View.VISIBLE : View.GONE);
        layout.addView(memoryView);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button select = new Button(activity);
        select.setText(android.R.string.ok);
        select.setOnClickListener(v -> choose(current));
        layout.addView(select);

        dialog = new Dialog(activity);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(root);
        dialog.show();
    }

    private void open(String name) {
        if (UP.equals(name)) {
            show(current.getParentFile());
            return;
        }
        File file = new File(current, name);
        if (file.isDirectory()) {
            show(file);
        } else {
            choose(file);
        }
    }

    private void show(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        if (config.memoryBar) {
            StatFs stat = new StatFs(folder.getAbsolutePath());
            memoryView.setText((stat.getAvailableBytes() >> 20) + " MB free of " + (stat.getTotalBytes() >> 20) + " MB");
        }
        List<String> names = new ArrayList<>();
        if (config.customPath) {
            if (!folder.equals(root)) {
                names.add(UP);
            }
            File[] children = folder.listFiles(f -> !f.isHidden() && (f.isDirectory() || !"dir".equals(config.type)));
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    names.add(child.getName());
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }

    private void choose(File file) {
        String path = file.getAbsolutePath();
        if (config.actionSave && config.preferences != null) {
            config.preferences.edit().putString(PREF_KEY, path).apply();
        }
        dialog.dismiss();
        if (listener != null) {
            listener.onSelect(path);
        }
    }

    /** Selection listener. */
    public interface OnSelectListener {
        void onSelect(String path);
    }

    /** The builder. */
    public static class Builder {
        Activity activity;
        boolean memoryBar;
        boolean customPath;
        boolean actionSave;
        String type = "dir";
        SharedPreferences preferences;

        public StorageChooser.Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The fragment manager: the stand-in shows a plain Dialog on the activity instead. */
        public StorageChooser.Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        /** Shows the free space of the open folder. */
        public StorageChooser.Builder withMemoryBar(boolean memoryBar) {
            this.memoryBar = memoryBar;
            return this;
        }

        /** "dir" lists folders only; another type also lists files, and a tapped file is chosen. */
        public StorageChooser.Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** Browse into folders; without it only the storage root can be chosen. */
        public StorageChooser.Builder allowCustomPath(boolean customPath) {
            this.customPath = customPath;
            return this;
        }

        /** Stores the chosen path in the preferences under PREF_KEY. */
        public StorageChooser.Builder actionSave(boolean actionSave) {
            this.actionSave = actionSave;
            return this;
        }

        public StorageChooser.Builder withPreference(SharedPreferences preferences) {
            this.preferences = preferences;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
