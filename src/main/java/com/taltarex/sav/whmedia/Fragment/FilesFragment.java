/*
 * Lists saved media from two folders on external storage in a two-column grid, below a hint text.
 * LoadFilesTask does the work: doInBackground lists Pictures/<fold_name>/<recover_fold> and
 * <storage root>/<fold_name> and sorts the entries newest first, and onPostExecute merges them
 * into files and shows either the empty text or the grid the first time. Loads start from
 * onActivityCreated when storage permission is present, from local broadcasts on the files action,
 * and from an OK result for request code 566. The activity field, set in onAttach and cleared in
 * onDetach, gates both the background listing and any view creation.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.R;

import cn.jzvd.Jzvd;
import com.taltarex.sav.whmedia.adapter.SavedMediaAdapter;
import com.taltarex.sav.whmedia.util.StoragePermissionHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilesFragment extends Fragment  {
    LinearLayout rootLayout;
    RecyclerView recyclerView;
    /**
     * Created empty in onCreateView; the same list object goes to the SavedMediaAdapter
     * constructor and to every updateItems call, and each load edits it in place.
     */
    List<Object> files;
    SavedMediaAdapter adapter;
    ProgressBar progressBar;
    /**
     * Holds whichever text was built last, the hint from createHintView or the empty text from
     * createEmptyView; onPostExecute tells them apart by the index it has in rootLayout.
     */
    TextView textView;
    ArrayList<Boolean> checked = new ArrayList<>();
    StoragePermissionHelper permissionHelper;
    /**
     * Reacts to broadcasts for the files action registered in onActivityCreated: refresh_files reloads,
     * remove_permission_framgent reloads and also sends the observer broadcast.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("fragfiles", "received broadcast:--> "+ intent.getStringExtra("files"));
            if (intent.getStringExtra(context.getString(R.string.files)).equals(context.getString(R.string.refresh_files))){
                loadFiles(false);
            }
           else if (intent.getStringExtra(context.getString(R.string.files)).equals(context.getString(R.string.remove_permission_framgent))){
                refreshFiles();
            }


        }
    };
    /**
     * Set in onAttach only when the host is an AppCompatActivity and set to null in onDetach; a
     * load run while it is null lists nothing, and onPostExecute then builds no views.
     */
    AppCompatActivity activity;
    private FirebaseAnalytics analytics;


    private View createHintView() {

        textView = new TextView(activity);
        textView.setText(activity.getString(R.string.media_hint));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textParams.setMargins(12, 12, 12, 12);

        return textView;
    }

    /**
     * Sends a local broadcast whose action and extra key are both the noti_obserb string, with the
     * flag as the text "true" or "false"; refreshFiles is the caller and passes true.
     */
    private void sendObserverBroadcast(boolean isShown) {
        Intent intent = new Intent(activity.getString(R.string.noti_obserb));
        intent.putExtra(activity.getString(R.string.noti_obserb), String.valueOf(isShown));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        Jzvd.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Bundle bundle = new Bundle();
            bundle.putString("Page", "Media Frag");
            analytics.logEvent("PageView", bundle);
        }

    }

    /**
     * Starts a new LoadFilesTask on each call.
     */
    public void loadFiles(boolean isMIUIAndAndroid11Plus) {
        new LoadFilesTask().execute();
    }

    private class LoadFilesTask extends AsyncTask<Void, Void, List<Object>> {
        List<Object> results;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Object> doInBackground(Void... voids) {
            results = new ArrayList<>();

            if (activity != null && !activity.isFinishing()) {
                // Each file's lastModified is read once into this map, so the comparator sees one
                // fixed value per file for the whole sort instead of asking the file system on
                // every comparison.
                Map<File, Long> dirLastModified = new HashMap<>();

                // A missing recovered folder or a null listing adds nothing to results.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
                        + activity.getResources().getString(R.string.fold_name) + "/" + activity.getResources().getString(R.string.recover_fold);
                File recoveredDirectory = new File(path);

                if (recoveredDirectory.isDirectory()) {

                    File[] recoveredFiles = recoveredDirectory.listFiles();
                    if (recoveredFiles != null) {
                        for (File file : recoveredFiles) {
                            dirLastModified.put(file, file.lastModified());
                        }
                        results.addAll(Arrays.asList(recoveredFiles));
                    }
                }

                // The second folder is <fold_name> directly under the external storage root;
                // listFiles returns subfolders too, and they are added like files.
                File directory = new File(new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/").append(activity.getResources().getString(R.string.fold_name)).toString());
                if (directory.exists() && directory.isDirectory()) {
                    File[] filesArray = directory.listFiles();

                    if (filesArray != null) {
                        for (File file : filesArray) {
                            dirLastModified.put(file, file.lastModified());
                        }

                        results.addAll(Arrays.asList(filesArray));
                    }
                }

                // Newest files first
                if (results.size() > 0)
                    Collections.sort(results, new Comparator<Object>() {
                        @Override
                        public int compare(Object arg0, Object arg1) {

                            // Only File pairs are compared, newest first: with A at 2000 ms and B
                            // at 1000 ms, compareInt is 1 and -1 is returned, so A sorts ahead of
                            // B; equal times or non-File objects give 0.
                            int compareInt = 0;
                            if (arg0 instanceof File && arg1 instanceof File) {
                                File f0 = (File) arg0;
                                File f1 = (File) arg1;

                                compareInt = dirLastModified.get(f0).compareTo(dirLastModified.get(f1));
                            }
                            if (compareInt > 0) {
                                return -1;
                            }
                            else if (compareInt < 0) {
                                return 1;
                            }
                            else {
                                return 0;
                            }
                        }
                    });
            }

            // While activity is null or finishing, this list is empty, so the retainAll in
            // onPostExecute clears files.
            return results;
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            super.onPostExecute(result);

            // Files are equal when their paths match, so entries gone from disk drop out and known
            // ones keep their order; new ones go in at the front in sorted order. Example: files
            // [B, C] and result [A, B, D] give [B] after retainAll, then [A, B], then [A, D, B].
            files.retainAll(result);
            int index = 0;

            for (int i = 0; i < result.size(); i++) {
                Object object = result.get(i);
                if (!files.contains(object)) {
                    files.add(index, object);
                    index++;
                }
            }


            rootLayout.removeView(progressBar);
            // Until an adapter exists, an empty load adds the empty text and a non-empty one adds
            // the grid and creates the adapter, both only while attached; after that, loads only
            // call updateItems.
            if (adapter == null) {
                // Counted after the merge, so the empty text is chosen only when both folders gave
                // nothing.
                if (files.size() <= 0) {
                    // Only one empty text is added; later empty loads keep it.
                    if (activity != null && rootLayout.indexOfChild(textView) <= 0) {
                        rootLayout.addView(createEmptyView()) ;
                    }
                }
                else if (activity != null) {
                    // The empty text of an earlier load gives way to the grid; the hint stays first.
                    if (rootLayout.indexOfChild(textView) > 0) rootLayout.removeView(textView);
                    rootLayout.addView(createRecyclerView()) ;
                    // Built once, from this fragment and the files list; later loads reach it only
                    // through updateItems.
                    adapter = new SavedMediaAdapter(activity,FilesFragment.this, files, false,null, new SavedMediaAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {

                        }
                    },analytics);

                    recyclerView.setAdapter(adapter);
                }
            }
            else {
                // Once the grid exists, every load, even an empty one, goes through updateItems
                // and leaves the views as they are.
                adapter.updateItems(files);
            }
        }
    }

    /**
     * Reassigns textView to a full-size centred message; placed after the hint, it sits at an
     * index above 0, which is how onPostExecute recognises it.
     */
    public TextView createEmptyView() {
        textView = new TextView(activity);
        textView.setText(activity.getString(R.string.only_empty_text));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textParams.setMargins(8, 8, 8, 8);
        return textView;
    }

    /**
     * Stores the new view in recyclerView, which onPostExecute gives the adapter right after
     * adding it; items are laid out two per row.
     */
    public RecyclerView createRecyclerView() {
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        return recyclerView;
    }


    /**
     * Builds a separate fragment rather than setting up this one, with the given text stored under
     * "pack"; a caller needs an existing instance to call it.
     */
    public FilesFragment newInstanceWithPack(String pack) {
        FilesFragment fragment = new FilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pack", pack);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The broadcast goes out at once, before the background load has finished.
     */
    public void refreshFiles() {
        loadFiles(true);
        sendObserverBroadcast(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        permissionHelper = new StoragePermissionHelper(activity);
        try {
            // The receiver listens for local broadcasts whose action is the files string, the same
            // key its onReceive reads the extra from.
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(activity.getString(R.string.files)));
            // Runtime storage permission exists from Android 6.0 (M); below it the load starts at
            // once. When permission is missing, only the request is made and nothing is loaded
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = permissionHelper.hasStoragePermission();
                if (hasPermission)
                    loadFiles(hasPermission);
                else
                    permissionHelper.requestStoragePermission();
            } else loadFiles(true);
        } catch (Exception e) {
            // Any exception from registering, checking or loading is shown as a short toast with
            // its text instead of being thrown.
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onActivityCreated is removed here, so a closed page gets no more broadcasts.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 566 reloads the list and shows the img_vid_deleted
        // message; other results are ignored.
        if (requestCode == 566 && resultCode == Activity.RESULT_OK) {
            new LoadFilesTask().execute();

            Toast.makeText(activity, getString(R.string.img_vid_deleted), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts with an empty files list; the hint is added first so it holds index
        // 0, which the textView checks in onPostExecute rely on.
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        files = new ArrayList<>();
        rootLayout.addView(createHintView());

        // setUserVisibleHint logs through analytics, which is only assigned here.
        analytics = FirebaseAnalytics.getInstance(activity);
        return rootLayout;
    }
}
