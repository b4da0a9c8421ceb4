/*
 * Shows the media files the app has saved in a two-column grid, and lets the user refresh, share,
 * delete and change the save folder. LoadFilesTask scans AppConfig.saveDirectory and a folder
 * under the external storage root on a background thread, sorts the files newest first and merges
 * them into the shared files list that SavedMediaAdapter displays. A long press opens an action
 * mode whose selected adapter positions live in selectedPositions and are handed to the adapter by
 * reference. On Android 11 and later, deletion goes through a MediaStore delete request answered
 * in onActivityResult with code 566; on older versions it confirms with a dialog and deletes files
 * directly. Permission requests use code 12, and any result triggers a reload.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.codekidlabs.storagechooser.StorageChooser;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.ZoomImageVideo;
import com.taltarex.sav.whmedia.adapter.SavedMediaAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.taltarex.sav.whmedia.util.RecyclerTouchListener;
import com.taltarex.sav.whmedia.util.WrapGridLayoutManager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

public class DownloadFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SavedMediaAdapter adapter;
    AppCompatActivity activity;
    TextView pathView;
    /**
     * Kept in step with adapter.selectionMode: set on the first long press and cleared in
     * onDestroyActionMode.
     */
    boolean inSelectionMode = false;
    ActionMode actionMode;
    Menu menu;
    /**
     * The same list instance is given to the adapter when it is created and later to updateItems.
     * onPostExecute edits it in place rather than replacing it.
     */
    List<Object> files;
    /**
     * Adapter positions of the selected items. It is replaced by a new empty list when a selection
     * starts or ends or after a delete, and toggleSelection and refreshSelection copy the
     * reference into the adapter.
     */
    List<Integer> selectedPositions;
    SwipeRefreshLayout swipeRefresh;
    NativeAd nativeAd;
    SharedPreferences prefs;
    boolean purchased;
    LinearLayout hintLayout;
    private FirebaseAnalytics analytics;

    @Override
    public void onDetach() {
        // activity is set to null here, so hasReadPermission and a LoadFilesTask that runs later
        // treat the fragment as detached.
        super.onDetach();
        activity = null;
        // Stops any Jzvd video players that are still active once the fragment leaves its
        // activity.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("ASD", "Down Visible to user" + isVisibleToUser);
        // Each time the page becomes visible, a page view is logged and the list reloads if read
        // permission is held. Otherwise a dialog asks for permission, and its positive button
        // leads to requestStoragePermissions.
        if (isVisibleToUser) {
            Bundle dBundle = new Bundle();
            dBundle.putString("Page", "Download Frag");
            analytics.logEvent("PageView", dBundle);
            if (hasReadPermission()) {
                new LoadFilesTask().execute();
            } else {
                // The negative button only closes the dialog, so without permission the list stays
                // as it was.
                FancyAlertDialog.Builder
                        .with(activity)
                        .setTitle(activity.getString(R.string.storage_perm_req))
                        .setBackgroundColor(Color.parseColor("#303F9F"))
                        .setMessage(activity.getString(R.string.to_view_down))
                        .setNegativeBtnText(activity.getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor("#FF4081"))
                        .setPositiveBtnText(activity.getString(R.string.grant_only))
                        .setPositiveBtnBackground(Color.parseColor("#FFA9A7A8"))
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_check_white_24dp, 0)
                        .onPositiveClicked(dialog -> onPermissionDialogOk(dialog))
                        .onNegativeClicked(dialog -> {
                        })
                        .build()
                        .show();
            }
        }

        // When the page is hidden, video playback is released so no player keeps running off
        // screen.
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos();
            Log.d("ASD", "it's inside");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("ASDF", "Downfrag Permission result code-" + requestCode);
        // Code 12 is the one used by requestStoragePermissions. The reload runs whatever the grant
        // results are; LoadFilesTask itself only checks permission before migrating.
        if (requestCode == 12) {
            new LoadFilesTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ASD", "Download Resume");
    }

    // Looks up the MediaStore content URI of the file at the given path.
    public Uri getMediaUri(String path, Context context) {
        // Finds rows in the MediaStore Files table whose DATA column equals the path. The result
        // is null when the cursor is null or has no rows.
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = path;
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns._ID}, selection, selectionArgs, null);

        Uri mediaUri = null;
        if (cursor != null) {
            // If several rows match, the last row wins because mediaUri is overwritten on each
            // pass.
            while (cursor.moveToNext()) {
                long id;
                // Both branches read the same _ID; only the base collection differs. For example,
                // a path that MediaTypes.isImagePath accepts, with id 42, gives the external
                // Images URI with 42 appended, and any other path gives the Video one.
                if (MediaTypes.isImagePath(path)) {
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    mediaUri = MediaStore.Images.Media.getContentUri("external");
                } else {
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    mediaUri = MediaStore.Video.Media.getContentUri("external");
                }
                mediaUri = ContentUris.withAppendedId(mediaUri, id);
            }
        }

        return mediaUri;
    }

    /**
     * Loads the file list off the main thread and merges it into files on the main thread. Every
     * reload creates a new task, because an AsyncTask instance can run only once.
     */
    private class LoadFilesTask extends AsyncTask<Void, Void, List<Object>> {

        List<Object> loadedFiles;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Object> doInBackground(Void... voids) {

            // The "trasfered" preference makes migration a one-time step: migrateStorageFiles sets
            // it to true whether or not it copied anything.
            boolean trasfered = prefs.getBoolean("trasfered", false);
            // Migration runs only when read permission is held, the MediaTypes scoped-storage
            // check passes and the flag is still false.
            if (hasReadPermission() && MediaTypes.isScopedStorage()) {
                if (!trasfered) {
                    migrateStorageFiles();
                }
            }
            loadedFiles = new ArrayList<>();

            // The activity is cleared in onDetach. It is needed below for the folder name, so a detached
            // fragment gets an empty list.
            if (activity == null || activity.isFinishing())
                return loadedFiles;
            // Caches each file's lastModified value so the comparator compares fixed numbers
            // instead of asking the file system on every comparison.
            HashMap<File, Long> map = new HashMap<>();
            // AppConfig.saveDirectory is static and is changed by both the folder chooser and
            // migrateStorageFiles, so the folder scanned here is whichever was set last.
            File folder = new File(AppConfig.saveDirectory);
            if (folder.isDirectory()) {
                File[] actualdir = folder.listFiles();
                if (actualdir != null) {
                    for (File file : actualdir) {
                        // Only direct entries that are not directories are listed; subfolders are
                        // not searched.
                        if (!file.isDirectory()) {
                            map.put(file, file.lastModified());
                            loadedFiles.add(file);
                        }
                    }

                }
            }

            // The second folder is the external storage root plus the fold_name string resource.
            // Reading the resource needs the activity, which is why a detached fragment returns
            // early above.
            File newpath = new File(Environment.getExternalStorageDirectory().toString() + "/" + activity.getResources().getString(R.string.fold_name));
            if (newpath.exists() && newpath.isDirectory()) {
                File[] actualdir = newpath.listFiles();
                if (actualdir != null) {
                    for (File file : actualdir) {
                        if (!file.isDirectory()) {
                            map.put(file, file.lastModified());
                            loadedFiles.add(file);
                        }
                    }
                }
            }

            if (loadedFiles.size() > 0) {
                Collections.sort(loadedFiles, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        if (o1 instanceof File && o2 instanceof File) {
                            // Newer files come first. For example, with times 200 and 100, check
                            // is positive and -1 is returned, so the file from time 200 sorts
                            // first. Equal times, or any pair that is not two Files, compare as 0.
                            int check = map.get(o1).compareTo(map.get(o2));
                            if (check > 0)
                                return -1;
                            else if (check < 0)
                                return 1;
                        }
                        return 0;
                    }
                });
            }

            return loadedFiles;
        }

        @Override
        protected void onPostExecute(List<Object> objects) {
            super.onPostExecute(objects);
            // Stops the spinner that onRefresh started.
            swipeRefresh.setRefreshing(false);
            pathView.setText(AppConfig.saveDirectory);
            // Removes from files every entry missing from the new scan; File equality compares
            // path names.
            files.retainAll(objects);
            int pos = 0;
            // Entries that are new are inserted at the front in scan order, ahead of entries
            // already present. For example, with files [B, A] and a scan of [C, B, A], C goes in
            // at index 0, B and A are skipped, and the result is [C, B, A].
            for (int i = 0; i < objects.size(); i++) {
                Object o = objects.get(i);
                if (!files.contains(o))
                    files.add(pos++, o);
            }

            // The adapter is built once, on the first completed load, and its click callback
            // routes to toggleSelection. Later loads pass the same files list to updateItems.
            if (adapter == null) {
                adapter = new SavedMediaAdapter(activity, DownloadFragment.this, files, purchased, nativeAd, new SavedMediaAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        toggleSelection(position, v);
                    }
                }, analytics);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateItems(files);
            }

            // The hint view is shown only when no files were found.
            if (files.size() > 0) {
                hintLayout.setVisibility(View.GONE);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private ActionMode.Callback actionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.selection_down, menu);
            // Keeps the inflated action menu on the fragment.
            DownloadFragment.this.menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    Log.d("ASD", "Download XClicked");
                    Bundle dBundle = new Bundle();
                    dBundle.putString("Button", "Delete B");
                    analytics.logEvent("VidFrag", dBundle);
                    // On Android 11 and later, the selected files are turned into MediaStore URIs
                    // and the system asks the user to confirm the deletion. A selected file with
                    // no MediaStore row is left out, with a retry toast.
                    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        final List<Uri> list = new ArrayList<>();

                        if (selectedPositions.size() > 0) {
                            for (int i = 0; i < selectedPositions.size(); i++) {

                                // The cast relies on selected positions pointing only at File
                                // items; ad and header view types are filtered out before
                                // toggleSelection.
                                File file = (File) adapter.items.get(selectedPositions.get(i));
                                if (file.exists()) {
                                    Uri uri = getMediaUri(file.getPath(), activity);
                                    if (uri != null) {
                                        list.add(uri);
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.retry), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }
                        try {
                            PendingIntent deleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), list);
                            IntentSender sender = deleteRequest.getIntentSender();
                            // The outcome arrives in onActivityResult with request code 566, which
                            // reloads the list when the user agrees.
                            startIntentSenderForResult(sender, 566, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        } catch (NoSuchElementException e) {
                            e.printStackTrace();
                        }
                        // Ending the action mode here runs onDestroyActionMode, which clears the
                        // selection before the system dialog answers.
                        actionMode.finish();
                    } else {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int buttonId) {
                                switch (buttonId) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Below Android 11, each selected file is deleted with
                                        // File.delete once the user confirms. A fresh
                                        // LoadFilesTask then rebuilds the list from disk, so the
                                        // grid shows what remains on storage.
                                        if (selectedPositions.size() > 0) {
                                            for (int i = 0; i < selectedPositions.size(); i++) {
                                                ((File) adapter.items.get(selectedPositions.get(i))).delete();

                                                adapter.items.remove(selectedPositions.get(i));
                                                files.remove(selectedPositions.get(i));
                                            }
                                            // The selection is reset before the reload and before
                                            // finish(), which resets it again in
                                            // onDestroyActionMode.
                                            selectedPositions = new ArrayList<>();
                                            new LoadFilesTask().execute();
                                            actionMode.finish();
                                            if (!activity.isFinishing())
                                                Toast.makeText(activity, getString(R.string.img_vid_deleted), Toast.LENGTH_SHORT).show();
                                        }

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        // The confirmation dialog is not shown while the activity is finishing.
                        if (!activity.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(getString(R.string.are_u_sure)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                                    .setNegativeButton(getString(R.string.no), dialogClickListener).show();
                        }
                    }
                    break;
                case R.id.sharem:
                    Log.d("ASD", "Share XClicked");

                    // Sharing builds FileProvider URIs with the authority formed from the package
                    // name plus ".provider" for each selected File. The chooser is launched only
                    // when something is selected.
                    ArrayList<Uri> shareUris = new ArrayList<>();
                    if (selectedPositions.size() > 0) {
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            Object selectedItem = adapter.items.get(selectedPositions.get(i));
                            if (selectedItem instanceof File) {
                                shareUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", (File) selectedItem));
                            }
                        }

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // Lets the receiving app read the content URIs in EXTRA_STREAM.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + activity.getString(R.string.save_status_prom) + "\uD83D\uDC47 https://app-share.example/download");
                        shareIntent.setType("video/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                        startActivity(shareIntent);
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        Bundle sBundle = new Bundle();
                        sBundle.putString("Button", "Share B");
                        analytics.logEvent("VidFrag", sBundle);

                    }

                    break;
                default:
                    // Returning false passes unknown menu items on to other handlers.
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets the whole selection state. refreshSelection then redraws every item so no
            // selection marks remain.
            actionMode = null;
            inSelectionMode = false;
            adapter.selectionMode = inSelectionMode;
            selectedPositions = new ArrayList<>();
            refreshSelection();
        }
    };

    private boolean requestStoragePermissions() {
        // Both values start at -1, the value of PackageManager.PERMISSION_DENIED, so with no
        // activity both permissions are requested.
        int writePermission = -1;
        int readPermission = -1;
        if (activity != null) {
            writePermission = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            readPermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        List<String> permissionsToRequest = new ArrayList<>();
        if ((readPermission != PackageManager.PERMISSION_GRANTED))
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((writePermission != PackageManager.PERMISSION_GRANTED))
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns false when a request was issued, and true only when read and write are both
        // already granted. Code 12 is matched in onRequestPermissionsResult.
        if (!permissionsToRequest.isEmpty()) {
            String[] permissionArray = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissionArray);
            requestPermissions(permissionArray, 12);
            return false;
        }
        return true;
    }


    private boolean hasReadPermission() {
        // Returns false when the fragment is detached, since activity is then null.
        return activity != null && activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This is true only if the save folder passes canWrite and temp.jpg can be created in it and is
     * then deleted. Any IOException counts as not writable.
     */
    private boolean isStorageWritable() {
        boolean writable = false;
        File testFile = new File(AppConfig.saveDirectory, "temp.jpg");

        // The save folder must report canWrite before a file is created in it.
        if (testFile.getParentFile().canWrite()) {
            try {
                // createNewFile returns false if temp.jpg already exists, so an existing file of
                // that name also counts as not writable.
                writable = testFile.createNewFile();
                if (writable) {
                    // The probe file is removed so the check leaves nothing in the save folder.
                    testFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writable;
    }


    private void onPermissionDialogOk(Dialog dialog) {
        // The list reloads in onRequestPermissionsResult, not here.
        requestStoragePermissions();
    }

    // Copies the saved files into the public Pictures folder when the current folder is not writable.
    private void migrateStorageFiles() {
        // The target is the public Pictures folder plus the fold_name string resource. This method
        // is called from doInBackground, so it runs off the main thread.
        String value = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String dest = value + "/" + getResources().getString(R.string.fold_name);

        String src = AppConfig.saveDirectory;

        // Copying is skipped when the current folder is writable or is already the target. The
        // flag at the end is still set either way.
        if (!isStorageWritable() && !src.equals(dest)) {
            Log.d("ASD", "Transfeered=====");

            File source = new File(src);
            File contents[] = source.listFiles();
            if (contents != null) {
                for (File child : contents) {
                    String fileName = child.getName();
                    try {
                        File tempfile = new File(src, fileName);
                        // A child is copied only if its canonical path starts with the source
                        // path. Any other child throws, is caught below, and is skipped.
                        if (tempfile.getCanonicalPath().startsWith(src)) {
                            File newFolder = new File(dest);
                            if (!newFolder.exists()) {
                                newFolder.mkdirs();
                            }

                            // Copies in 1024-byte chunks. The source files are not deleted, so the
                            // originals remain in place. A subdirectory child fails to open, and
                            // the exception is caught.
                            InputStream in = new FileInputStream(src + File.separator + fileName);
                            OutputStream out = new FileOutputStream(dest + File.separator + fileName);

                            // Transfer bytes from in to out
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.flush();
                            out.close();

                        } else {
                            throw new IllegalArgumentException();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // After the copy, the target becomes the save folder both in memory and in the
            // "storage_chooser_path" preference.
            AppConfig.saveDirectory = dest;
            prefs.edit().putString("storage_chooser_path", dest).apply();
        }
        prefs.edit().putBoolean("trasfered", true).apply();
    }

    public void toggleSelection(int clickPosition, View v) {
        // Selection changes only while an action mode is active; otherwise only the adapter
        // reference is updated.
        if (actionMode != null) {
            if (selectedPositions.contains(clickPosition)) {
                // Integer.valueOf makes this remove the value rather than the element at that
                // index.
                selectedPositions.remove(Integer.valueOf(clickPosition));
                v.findViewById(R.id.selet).setVisibility(View.GONE);
            } else {
                selectedPositions.add(clickPosition);
                v.findViewById(R.id.selet).setVisibility(View.VISIBLE);
            }
            // The title shows the count, for example "3" for three selected items, and is empty
            // when nothing is selected.
            actionMode.setTitle(selectedPositions.size() > 0 ? "" + selectedPositions.size() : "");
        }

        // The adapter shares this list reference, so the items it draws as selected follow the
        // fragment's list.
        adapter.selectedPositions = selectedPositions;
    }

    public void refreshSelection() {
        adapter.selectedPositions = selectedPositions;
        // A full notifyDataSetChanged redraws all items so their selection marks match the new
        // list.
        adapter.notifyDataSetChanged();
    }

    private void openImageViewer(ArrayList<String> paths, int position, Object item) {
        // Opens ZoomImageVideo with the adapter position under "Position" and the path of the
        // tapped file under "Filelist". Callers pass only File items.
        Intent intent = new Intent(activity, ZoomImageVideo.class);
        intent.putExtra("Position", position);
        intent.putExtra("Filelist", ((File) item).getPath());
        activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Shows the spinner until onPostExecute turns it off.
        swipeRefresh.setRefreshing(true);
        new LoadFilesTask().execute();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 566 is the code used for the MediaStore delete request. On RESULT_OK the selection is
        // cleared and the list reloaded; a cancelled request changes nothing, since the action
        // mode has already ended.
        if (requestCode == 566) {
            if (resultCode == Activity.RESULT_OK) {
                selectedPositions = new ArrayList<>();
                new LoadFilesTask().execute();
                Toast.makeText(activity, getString(R.string.img_vid_deleted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the host is an AppCompatActivity; onDetach clears it again.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_down_load, container, false);
        recyclerView = root.findViewById(R.id.saved_recycler_view);
        hintLayout = root.findViewById(R.id.ll_hint);
        pathView = root.findViewById(R.id.path);
        swipeRefresh = root.findViewById(R.id.swipe_refresh_app);
        swipeRefresh.setOnRefreshListener(this);
        // Analytics is created with the activity here, so it is ready before setUserVisibleHint or
        // the menu actions log events.
        analytics = FirebaseAnalytics.getInstance(activity);
        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(this.activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // A new empty files list is made each time the view is created, and the first
        // LoadFilesTask fills it.
        files = new ArrayList<>();
        // Preferences come from a private file named after the package. The same object stores the
        // migration flag and is given to the storage chooser.
        prefs = activity.getSharedPreferences(activity.getPackageName(),
                Context.MODE_PRIVATE);
        purchased = prefs.getBoolean(getString(R.string.purchase_key), false);
        RecyclerTouchListener helper = new RecyclerTouchListener(activity, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps outside the item range, or on ad or header view types, are ignored. In
                // selection mode a tap toggles the item; otherwise a File item opens the viewer.
                if (adapter.items.size() > 0 && position < adapter.items.size() && position >= 0) {
                    if (adapter.getItemViewType(position) != adapter.adViewType && adapter.getItemViewType(position) != adapter.headerViewType) {
                        if (inSelectionMode) {
                            toggleSelection(position, view);
                            return;
                        }
                        Object selectedItem = adapter.items.get(position);

                        if (selectedItem instanceof File) {
                            // Collects the absolute paths of all File entries in files for
                            // openImageViewer.
                            ArrayList<String> paths = new ArrayList<>();
                            for (int i = 0; i < files.size(); i++) {
                                Object o = files.get(i);
                                if (o instanceof File) {
                                    paths.add(((File) o).getAbsolutePath());
                                }
                            }
                            openImageViewer(paths, position, selectedItem);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts selection mode with a fresh list and opens the
                // action mode if none is open. Every long press on a media item then toggles that
                // item.
                if (adapter.items.size() > 0 && position < adapter.items.size()) {
                    if (adapter.getItemViewType(position) != adapter.adViewType && adapter.getItemViewType(position) != adapter.headerViewType) {
                        if (!inSelectionMode) {
                            selectedPositions = new ArrayList<>();
                            inSelectionMode = true;
                            adapter.selectionMode = true;
                            if (actionMode == null)
                                actionMode = activity.startActionMode(actionCallback);
                        }
                        toggleSelection(position, view);
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(helper);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Shows the current save folder before the first load finishes.
        pathView.setText(AppConfig.saveDirectory);
        root.findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chooser picks a directory, allows a custom path and is given the same
                // preferences with actionSave enabled.
                StorageChooser chooser = new StorageChooser.Builder()
                        .withActivity(activity)
                        .withFragmentManager(activity.getFragmentManager())
                        .withMemoryBar(true)
                        .setType("dir").allowCustomPath(true).actionSave(true).withPreference(prefs).build();
                chooser.show();

                chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                    @Override
                    public void onSelect(String path) {
                        Log.e("SELECTED_PATH", "--" + path);
                        pathView.setText(path);
                        // The chosen folder becomes the static save directory that LoadFilesTask
                        // scans.
                        AppConfig.saveDirectory = path;
                        // Clearing files first means the merge in onPostExecute rebuilds the list
                        // only from the new scan.
                        files.clear();
                        new LoadFilesTask().execute();
                    }
                });
            }
        });

        return root;
    }

}
