/*
 * Shows one status image or video on a slide page and lets the user save it, share it, or send it
 * to one messaging package. onCreateView reads the path, position and autoplay flag from the
 * fragment arguments. Without scoped storage the path becomes a File that is shown with
 * BitmapFactory or the Jzvd player; with scoped storage it is turned into a content tree URI,
 * images are loaded with Glide, and videos are copied to a temp file on a background executor
 * before playback. The download button runs CopyFileTask or CopyUriTask; both copy bytes into
 * AppConfig.saveDirectory under a timestamp name, scan the result and notify downloadListener. The
 * host activity is held in activity between onAttach and onDetach, and many methods skip their
 * work when it is null.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.CategorySliderAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.AppController;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SlideFragment extends Fragment {
    String logTag = "SLIDEFRAGMENT";
    /**
     * Set in onAttach only when the host is an AppCompatActivity, and cleared in onDetach.
     * Background tasks and scan callbacks check it for null before using it.
     */
    AppCompatActivity activity;
    /**
     * Non-null only when scoped storage is off and the path argument is non-empty. The display
     * branch in onCreateView, shareMediaFromFile and CopyFileTask all depend on it.
     */
    private File mediaFile;
    /**
     * Overwritten in onCreateView by the "path" argument, which may set it to null.
     */
    String mediaPath = "";
    int position;
    SharedPreferences prefs;
    boolean purchased = false;
    RelativeLayout relativeLayout;
    ImageView shareButton;
    ImageView downloadButton;
    ImageView whatsappShareButton;
    PhotoView photoView;
    JzvdStd videoPlayer;
    LinearLayout moreVideoLayout;
    RecyclerView categoryRecycler;
    ViewGroup rootView;
    /**
     * Comes from the "iscurrent" argument. playPendingVideo clears it, so the video is
     * auto-started at most once per view creation.
     */
    boolean autoPlay = false;
    /**
     * Built only on the scoped storage branch, from convertToTreeUri. The share methods fall back
     * to a file URI of mediaPath while it is still null.
     */
    Uri mediaUri;
    /**
     * The most recent temp copy made by copyUriToTempFile. onDestroy deletes it.
     */
    File tempFile;
    /**
     * A single worker thread, so the temp-file copies for this page run one after another and off
     * the main thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Mirrors the "trasfered" preference, which is read at the end of onCreateView. CopyUriTask
     * runs migrateStorage only while this is false.
     */
    boolean transferred = false;
    /**
     * Both copy tasks call this after a file has been saved, passing rootView.
     */
    public OnDownloadCompleteListener downloadListener;
    private FirebaseAnalytics analytics;

    /**
     * Reports whether READ_EXTERNAL_STORAGE is held, using checkCallingOrSelfPermission. It
     * returns false when no activity is attached, and CopyUriTask then skips the storage
     * migration.
     */
    private boolean hasStoragePermission() {
        if (activity == null) {
            return false;
        }
        return activity.checkCallingOrSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean canWriteToStorage() {
        // Probe for write access: true only if the download folder passes canWrite and temp.jpg can
        // be newly created in it. If the file already exists, createNewFile returns false and so
        // does this method.
        File file = new File(AppConfig.saveDirectory, "temp.jpg");
        // getParentFile is the save directory itself. canWrite is false when that directory does
        // not exist, so a missing folder also makes the probe fail.
        if (file.getParentFile().canWrite()) {
            try {
                if (file.createNewFile()) {
                    // The probe file is removed at once, so it never appears among the saved
                    // media.
                    file.delete();
                    return true;
                }
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * When the current save directory fails the write probe, copies every entry in it into a
     * Pictures subfolder named by fold_name. Each file is copied with a 1 KB buffer, and the
     * originals are left in place. Afterwards AppConfig.saveDirectory and the
     * "storage_chooser_path" preference both point to the new folder.
     */
    private void migrateStorage() {
        if (activity == null) {
            return;
        }
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + activity.getString(R.string.fold_name);
        String path = AppConfig.saveDirectory;
        // Runs only when the probe fails and the directory is not already the target. For example,
        // if saveDirectory already equals newPath, the method goes straight to setting the flag.
        if (!canWriteToStorage() && !path.equals(newPath)) {
            Log.d("ASD", "Transfeered=====");
            File folder = new File(path);
            // listFiles returns null when the path is not a readable directory. In that case
            // saveDirectory stays unchanged, but the flag below is still set.
            if (folder.listFiles() != null) {
                File[] files = folder.listFiles();
                for (File source : files) {
                    String filename = source.getName();
                    try {
                        File file = new File(path, filename);

                        // The canonical path of each entry must begin with the old folder path.
                        // Otherwise an IllegalArgumentException is thrown, caught below, and that
                        // entry is skipped.
                        String canonicalPath = file.getCanonicalPath();
                        if (canonicalPath.startsWith(path)) {
                            File dest = new File(newPath);
                            if (!dest.exists()) {
                                // Created lazily on the first entry that passes the check.
                                dest.mkdirs();
                            }
                            InputStream in = new FileInputStream(path + File.separator + filename);
                            OutputStream out = new FileOutputStream(newPath + File.separator + filename);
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
                // The switch happens after the loop, whatever number of copies succeeded.
                AppConfig.saveDirectory = newPath;
                prefs.edit().putString("storage_chooser_path", newPath).apply();
            }
        }
        // Set on every path that gets past the activity check. It is persisted so that pages
        // created later read transferred as true and skip the migration.
        prefs.edit().putBoolean("trasfered", true).apply();
    }

    @SuppressLint("MissingPermission")
    private void playPendingVideo() {
        // Starts playback only while autoPlay is set, then clears it. A later call, such as the
        // one from the temp-copy callback, does nothing.
        if (autoPlay) {
            videoPlayer.startVideo();
            autoPlay = false;
        }
    }

    private void setupWhatsappShare() {
        // With scoped storage, shares mediaUri or its file fallback directly. Otherwise
        // shareStatusToWhatsapp scans the file first so that a content URI is available.
        whatsappShareButton.setOnClickListener(v -> {
            if (MediaTypes.isScopedStorage()) {
                shareToWhatsapp();
            } else {
                shareStatusToWhatsapp();
            }
            // Logged on every click, after the share was started. The type is chosen from the path
            // string, not from the file.
            Bundle bundle2 = new Bundle();
            bundle2.putString("Button", "WhatsApp");
            bundle2.putString("Type", MediaTypes.isVideoPath(mediaPath) ? "Video" : "Image");
            analytics.logEvent("Slide", bundle2);
        });
    }

    private void shareMediaFromFile() {
        // Picks the share method by the type of mediaFile. A file that matches neither check is
        // not shared and no event is logged.
        if (MediaTypes.isVideoFile(mediaFile)) {
            shareVideoFile("Status Downloader ", mediaPath);
            Bundle bundle = new Bundle();
            bundle.putString("Button", "Share");
            bundle.putString("Type", "Video");
            analytics.logEvent("Slide", bundle);
        } else if (MediaTypes.isImageFile(mediaFile)) {
            shareImageFile("Status Downloader", mediaPath);
            Bundle bundle = new Bundle();
            bundle.putString("Button", "Share");
            bundle.putString("Type", "Image");
            analytics.logEvent("Slide", bundle);
        }
    }

    private void shareMediaGeneric() {
        // A path that is neither video nor image leaves the intent without a MIME type, but it is
        // still sent to the chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (MediaTypes.isVideoPath(mediaPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("Button", "Share");
            bundle.putString("Type", "Video");
            analytics.logEvent("Slide", bundle);
            shareIntent.setType("video/*");
        } else {
            if (MediaTypes.isImagePath(mediaPath)) {
                Bundle bundle = new Bundle();
                bundle.putString("Button", "Share");
                bundle.putString("Type", "Image");
                analytics.logEvent("Slide", bundle);
                shareIntent.setType("image/*");
            }
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Downloader");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Downloader");
        // The only caller is the scoped storage branch of the share button, where mediaUri is
        // normally set. The file URI is the fallback when it is null.
        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri == null ? Uri.fromFile(new File(mediaPath)) : mediaUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + activity.getString(R.string.save_status_prom) + "\uD83D\uDC47" + " https://share.example/app");
        // FLAG_ACTIVITY_NEW_DOCUMENT makes the chosen target open as its own recents entry.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    private void shareToWhatsapp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        //Set  Data type
        shareIntent.setType("*/*");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri == null ? Uri.fromFile(new File(mediaPath)) : mediaUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + activity.getString(R.string.save_status_prom) + "\uD83D\uDC47" + " \n Status Downloader");
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void populateCategories() {
        // Called each time the seek bar reaches 100, so every end of playback installs a fresh
        // adapter over the previous one. An empty or missing category list leaves the strip
        // unfilled.
        if (AppConfig.categories == null || AppConfig.categories.length() == 0) {
            return;
        }
        if (activity == null) return;
        CategorySliderAdapter categoryAdapter = new CategorySliderAdapter(activity, AppConfig.categories, analytics);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this lets background work and callbacks detect a detached page through their
        // null checks.
        activity = null;
        Log.d(logTag, "onDetach Changed");


    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the player only on video pages. An IndexOutOfBoundsException thrown from inside
        // reset is logged, so pausing continues normally.
        if (videoPlayer != null && MediaTypes.isVideoPath(mediaPath)) {
            try {
                videoPlayer.reset();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the reply to the request with code 202 made in setupDownloadButton. When
        // the permission is granted it repeats the same readability check and starts CopyUriTask,
        // so the tapped download goes ahead without a second tap. A denied permission does
        // nothing.
        if (requestCode != 202) {
            return;
        }
        if (MediaTypes.isScopedStorage()) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                DocumentFile document = DocumentFile.fromSingleUri(activity, mediaUri);
                if (document.canRead()) {
                    new CopyUriTask().execute();
                }
            }
        }
    }

    /**
     * Copies the content at uri into a new file in the default temp directory and returns its
     * absolute path. It returns null when the document cannot be read, no activity is attached, or
     * an IO or security error occurs. onCreateView calls it on the executor thread to prepare
     * video playback.
     */
    public String copyUriToTempFile(Uri uri) {
        DocumentFile document = DocumentFile.fromSingleUri(activity, uri);
        if (document.canRead()) {

            if (activity != null) {
                ContentResolver resolver = activity.getApplicationContext().getContentResolver();
                InputStream videoInputStream = null;
                try {
                    videoInputStream = resolver.openInputStream(uri);
                    FileOutputStream outputStream = null;
                    try {
                        if (videoInputStream != null) {
                            // The temp file is kept in tempFile and deleted when this page is
                            // destroyed (onDestroy).
                            File tmpFile = File.createTempFile("mediaplayertmp", "dat");
                            // Also registered for deletion at normal process exit, as a second
                            // cleanup route next to onDestroy.
                            tmpFile.deleteOnExit();
                            // Only the latest temp file is remembered here; each call replaces the
                            // reference.
                            tempFile = tmpFile;
                            String tmpPath = tmpFile.getAbsolutePath();
                            outputStream = new FileOutputStream(tmpFile);
                            int read = 0;
                            byte[] bytes = new byte[128];
                            // Uses 128-byte reads. The loop ends when read returns 0 or -1.
                            while ((read = videoInputStream.read(bytes)) > 0) {
                                outputStream.write(bytes, 0, read);
                            }
                            // The finally block below still closes both streams before this path
                            // reaches the caller.
                            return tmpPath;
                        } else {
                            // This RuntimeException is not an IOException or a SecurityException,
                            // so none of the catches here handle it, and it propagates to the
                            // caller.
                            throw new RuntimeException("stream is null");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (videoInputStream != null) {
                                videoInputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Security Exception", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return null;
    }

    public String convertToTreeUri(String original) {
        // The input must contain at least two colons. With fewer parts, parts[1] or parts[2] throws
        // ArrayIndexOutOfBoundsException. Text after a third colon is dropped.
        String[] parts = original.split(":");
        // Example: the input "a:b/c:d/e" splits into "b/c" and "d/e", which are encoded as b%2Fc
        // and d%2Fe. The tree part of the result is then primary%3Ab%2Fc%3Ad%2Fe.
        String path1 = parts[1].replaceAll("/", "%2F");
        String path2 = parts[2].replaceAll("/", "%2F");
        // The final replace turns an encoded document segment back into literal slashes. For
        // example, a path2 of "/document/primary" first becomes %2Fdocument%2Fprimary and then
        // "/document/primary" again.
        return ("content://com.android.externalstorage.documents/tree/primary%3A" + path1 + "%3A" + path2)
                .replace("%2Fdocument%2Fprimary", "/document/primary");
    }

    public void scanMediaFile(@Nullable File file) {
        // A null file or a detached activity is ignored. From KitKat on, the media scanner is
        // called directly with no MIME type and no callback; older versions send the scan
        // broadcast instead.
        if (file == null || activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] path = new String[]{file.getAbsolutePath()};
            MediaScannerConnection.scanFile(activity, path, null, null);
        } else {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            final Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        }
    }


    public void setDownloadListener(OnDownloadCompleteListener listener) {
        this.downloadListener = listener;
    }


    public void setupDownloadButton() {
        // With scoped storage, the copy needs WRITE_EXTERNAL_STORAGE and a readable mediaUri.
        // Without the permission, a request with code 202 is made and onRequestPermissionsResult
        // resumes the download. Without scoped storage, CopyFileTask copies mediaFile directly.
        downloadButton.setOnClickListener(view -> {
            if (MediaTypes.isScopedStorage()) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    DocumentFile document = DocumentFile.fromSingleUri(activity, mediaUri);
                    if (document.canRead()) {
                        new CopyUriTask().execute();
                    }
                } else {
                    //Permission not yet granted. Use requestPermissions().
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            202);
                }

            } else {
                new CopyFileTask().execute();
            }
            // Pauses the playing video through Jzvd's static goOnPlayOnPause on video pages. This
            // happens on every click, whether or not a copy was started.
            if (videoPlayer != null && MediaTypes.isVideoPath(mediaPath)) {
                Jzvd.goOnPlayOnPause();
            }
        });
    }

    public void setupShareButton() {
        // With scoped storage, sharing needs a readable mediaUri, and an unreadable one does
        // nothing. Otherwise the file path is shared after a media scan.
        shareButton.setOnClickListener(view -> {
            if (MediaTypes.isScopedStorage()) {
                DocumentFile document = DocumentFile.fromSingleUri(activity, mediaUri);
                if (document.canRead()) {
                    shareMediaGeneric();
                }
            } else
                shareMediaFromFile();
        });
    }

    /**
     * The isVisible argument is not read. Each call first releases all Jzvd players, then restarts
     * this page's video if its player has a media interface class and the path is a video.
     */
    public void onUserVisibilityChanged(boolean isVisible) {
        Jzvd.releaseAllVideos();
        if (videoPlayer != null) {
            if (videoPlayer.mediaInterfaceClass != null && MediaTypes.isVideoPath(mediaPath)) {
                videoPlayer.startVideo();
                Log.d("ASD", "Video Start " + position);
            }
        }
    }

    public void shareImageFile(String title, String imageUrl) {
        // Scans the path first so the chooser gets a media-store content URI. If the scan gives
        // none, a FileProvider URI under the package's ".provider" authority is used instead. The
        // intent is built inside the scan callback.
        MediaScannerConnection.scanFile(activity, new String[]{imageUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String file, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + activity.getString(R.string.save_status_prom) + "\uD83D\uDC47" + " https://share.example/app");
                intent.putExtra(Intent.EXTRA_STREAM, uri == null ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(imageUrl)) : uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity host is stored. onCreateView, the share methods and the
        // permission checks all read it.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    public void shareVideoFile(String title, String videoUrl) {
        // Same scan-then-share flow as shareImageFile, but with a video MIME type and chooser
        // title.
        MediaScannerConnection.scanFile(activity, new String[]{videoUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri == null ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videoUrl)) : uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + activity.getString(R.string.save_status_prom) + "\uD83D\uDC47" + " https://share.example/app");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }

    public void shareStatusToWhatsapp() {
        // The non-scoped counterpart of shareToWhatsapp. It scans mediaPath to obtain a content
        // URI and falls back to a FileProvider URI when the scan returns none.
        MediaScannerConnection.scanFile(activity, new String[]{mediaPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String file, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                //Set  Data type
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri == null ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(mediaPath)) : uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + activity.getString(R.string.save_status_prom) + "\uD83D\uDC47" + " \n Status Downloader");
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });
    }


    /**
     * Implemented by the host to react after a save. It receives this page's root view.
     */
    public interface OnDownloadCompleteListener {
        void onDownloadComplete(ViewGroup rootView);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the temp copy made for video playback. deleteOnExit covers only normal process
        // exit, so this also frees it when the page goes away.
        if (tempFile != null) {
            tempFile.delete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Needs activity to be set by onAttach before anything else, because analytics, prefs,
        // Glide and the layout manager all use it. The arguments choose one of two display
        // branches: a File on non-scoped storage, or a converted content URI otherwise. The
        // buttons are wired last, so their listeners see the final mediaPath, mediaFile and
        // mediaUri.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.slide_page, container, false);
        analytics = FirebaseAnalytics.getInstance(activity);

        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        purchased = prefs.getBoolean(getString(com.taltarex.sav.whmedia.R.string.purchase_key), false);
        ////////In order to get the Argument here//////////////////
        Bundle mainBundle = getArguments();
        if (mainBundle != null) {
            position = mainBundle.getInt("EXTRA_POSITION");
            // A missing "path" leaves mediaPath null. Neither display branch then runs, but the
            // buttons are still wired.
            mediaPath = mainBundle.getString("path");
            autoPlay = mainBundle.getBoolean("iscurrent");
            if (mediaPath != null) {
                // Scoped storage never creates a File, so those paths go through convertToTreeUri
                // below. An empty path also leaves mediaFile null.
                if (!MediaTypes.isScopedStorage() && !mediaPath.equals("")) {
                    mediaFile = new File(mediaPath);
                }
            }
        }


        //////////////////////Field to be initialise/////////////////
        photoView = rootView.findViewById(R.id.single_item_img);
        relativeLayout = rootView.findViewById(R.id.rl);
        moreVideoLayout = rootView.findViewById(R.id.more_video);
        videoPlayer = rootView.findViewById(R.id.videoview);
        categoryRecycler = rootView.findViewById(R.id.catRec);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);

        // Set LayoutManager on Recycler View
        categoryRecycler.setLayoutManager(layoutManager);
        shareButton = rootView.findViewById(R.id.share);
        whatsappShareButton = rootView.findViewById(R.id.wshare);
        downloadButton = rootView.findViewById(R.id.download);


        // IMAGE /// Check for Image and show it in the photo view
        Log.d("ASD", "Slide FILE type ---" + mediaFile);
        if (mediaFile != null) {

            if (MediaTypes.isImageFile(mediaFile)) {

                photoView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);


                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
                // memory of this full-size decode. For example, a 1080 by 1920 image needs about 4
                // MB instead of 8 MB. inJustDecodeBounds set to false makes decodeFile return the
                // bitmap itself.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;
                Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getPath(), options);

                photoView.setImageBitmap(bitmap);

            }


            /////////////////////////////// Video  /// Check for Video and Set parameter to player////////////////
            else if (MediaTypes.isVideoFile(mediaFile)) {

                photoView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                // Sets an empty title. Playback starts only if playPendingVideo finds autoPlay
                // set.
                videoPlayer.setUp(mediaFile.getPath(), "");

                // At progress 100, the end of playback, the category strip is shown and refilled.
                // Any value strictly between 0 and 100 hides it again, and 0 leaves it as it was.
                videoPlayer.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if (i == 100) {
                            moreVideoLayout.setVisibility(View.VISIBLE);
                            populateCategories();
                        }
                        if (i > 0 && i < 100) {
                            moreVideoLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The poster frame is loaded by Glide from the file URI.
                Glide.with(activity).load(Uri.fromFile(mediaFile)).into(videoPlayer.posterImageView);
                playPendingVideo();
                Log.d("ASD", "Player has played--");
            }
        } else {
            if (mediaPath != null) {

                // Derived before the type checks, so every page in this branch needs a path that
                // convertToTreeUri can split into at least three parts.
                mediaUri = Uri.parse(convertToTreeUri(mediaPath));
                // IMAGE /// Check for Image and show it in the photo view
                if (MediaTypes.isImagePath(mediaPath)) {

                    photoView.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);


                    // Images are loaded by Glide straight from the content URI, with no copy.
                    Glide.with(activity).load(mediaUri).into(photoView);


                }


                /// Check for Video and Set parameter to player////////////////

                else if (MediaTypes.isVideoPath(mediaPath)) {
                    photoView.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    // Video is first copied from the content URI to a temp file on the executor
                    // thread. The player is then set up with that file's path on the main thread,
                    // through a Handler bound to the main looper, because setUp and startVideo
                    // touch views.
                    executor.execute(() -> {

                        //Background work here
                        if (activity != null) {
                            String streamUrl = copyUriToTempFile(mediaUri);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                //UI Thread work here
                                Log.d("ASD", "Play Stream--" + streamUrl);
                                // A null path, from a failed or unreadable copy, leaves the player
                                // without a source.
                                if (streamUrl != null) {
                                    videoPlayer.setUp(streamUrl, "");
                                    playPendingVideo();
                                }
                            });
                        }
                    });
                    // Same end-of-playback behaviour as in the file branch: the strip is shown at
                    // 100 and hidden in between.
                    videoPlayer.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            if (i == 100) {
                                moreVideoLayout.setVisibility(View.VISIBLE);
                                populateCategories();
                            }
                            if (i > 0 && i < 100) {
                                moreVideoLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });


                    videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The poster frame comes from the content URI, independently of the temp copy.
                    Glide.with(activity).load(mediaUri).into(videoPlayer.posterImageView);


                }
            }


        }

        // Read after display setup. CopyUriTask checks it when the download button is used.
        transferred = prefs.getBoolean("trasfered", false);
        // Listeners are set on every page, including pages whose path matched neither type.
        setupShareButton();
        setupDownloadButton();
        setupWhatsappShare();
        return rootView;
    }

    /**
     * Saves the content behind mediaUri into AppConfig.saveDirectory. Before copying, it may run
     * migrateStorage once, which can change saveDirectory; the save then goes to the new folder.
     * It returns the saved file, or null when nothing was kept.
     */
    private class CopyUriTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... voids) {
            File savedFile = null;

            if (hasStoragePermission()) {
                if (MediaTypes.isScopedStorage()) {
                    if (!transferred) {
                        migrateStorage();
                    }
                }
            }
            FileOutputStream out = null;


            String mediaType;
            try {


                Log.d("ASD", "Down Exce----" + mediaPath);

                if (mediaPath == null) {
                    // Returns null without writing anything. onPostExecute then skips the scan and
                    // the listener.
                    return savedFile;
                }

                File dir = new File(AppConfig.saveDirectory);
                // The result of mkdirs is not needed: if the folder is still missing, opening the
                // output stream throws FileNotFoundException, which is handled below.
                dir.mkdirs();
                if (MediaTypes.isImagePath(mediaPath)) {
                    mediaType = "Image";
                    // The name is the current time in milliseconds, so a time of 1234567 ms gives
                    // 1234567.jpg. Because %d is formatted with the default locale, the digits
                    // follow that locale.
                    String name = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());
                    savedFile = new File(dir, name);
                } else if (MediaTypes.isVideoPath(mediaPath)) {

                    mediaType = "Video";
                    String name = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());
                    savedFile = new File(dir, name);
                } else {
                    // Paths that are neither image nor video return null before any file is
                    // created, so no scan or listener call follows.
                    return savedFile;
                }

                out = new FileOutputStream(savedFile);
                // Reads through the application context from AppController rather than activity,
                // so this step does not touch the fragment's activity field. try-with-resources
                // closes the input stream.
                try (InputStream streamIn = AppController.getInstance().getApplicationContext().getContentResolver().openInputStream(mediaUri)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = streamIn.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    streamIn.close();
                }
                Bundle bundle = new Bundle();
                bundle.putString("Button", "Download");
                bundle.putString("Type", mediaType);
                // Logged only after the whole copy has finished. A failed copy jumps to the catch
                // blocks, and no event is logged.
                analytics.logEvent("Slide", bundle);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Removes the partly written output so that no truncated media is left in the save
                // folder.
                if (savedFile != null) savedFile.delete();
                savedFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                if (savedFile != null) savedFile.delete();
                savedFile = null;
            } finally {
                // Runs on every path, including the early returns, where out is still null. A
                // close error is dropped.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException ex) {
                }

            }
            return savedFile;
        }


        @Override
        protected void onPostExecute(File file) {
            // Scanning makes the saved file visible to media apps. The listener is called only
            // when a file was produced; a failed copy is deleted and gives null.
            if (file != null) {
                // scanMediaFile returns early once activity is null, so a save that finishes after
                // detach is not scanned.
                scanMediaFile(file);
            }

            if (file != null && activity != null) {
                if (!activity.isFinishing()) {

                    if (downloadListener != null) {
                        downloadListener.onDownloadComplete(rootView);
                    }
                }
            }


        }
    }

    /**
     * The non-scoped save path. It copies mediaFile itself into AppConfig.saveDirectory under a
     * timestamp name, using the same .jpg and .mp4 rule as CopyUriTask. It returns null when
     * mediaFile is null, matches neither type, or the copy fails.
     */
    @SuppressLint("StaticFieldLeak")

    private class CopyFileTask extends AsyncTask<Void, Void, File> {


        @Override

        protected File doInBackground(Void... voids) {
            File savedFile = null;
            FileOutputStream out = null;
            FileInputStream in;

            try {
                String name;
                if (mediaFile != null) {
                    if (MediaTypes.isImageFile(mediaFile)) {
                        // save image
                        File dir = new File(AppConfig.saveDirectory);
                        dir.mkdirs();
                        // Resolving the parent plus the name must stay under the original parent
                        // path; otherwise an IllegalArgumentException is thrown before any output
                        // file is created.
                        if (!new File(mediaFile.getParent(), mediaFile.getName()).getCanonicalPath().startsWith(mediaFile.getParent())) {
                            throw new IllegalArgumentException();
                        }
                        name = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());
                        savedFile = new File(dir, name);
                        out = new FileOutputStream(savedFile);
                        in = new FileInputStream(mediaFile);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        // Logged only after the image bytes are fully copied.
                        Bundle bundle = new Bundle();
                        bundle.putString("Button", "Download");
                        bundle.putString("Type", "Image");
                        analytics.logEvent("Slide", bundle);

                        in.close();
                    } else if (MediaTypes.isVideoFile(mediaFile)) {
                        // save video
                        File dir = new File(AppConfig.saveDirectory);
                        dir.mkdirs();
                        // The same canonical-path check as the image branch, done before the video
                        // output is opened.
                        if (!new File(mediaFile.getParent(), mediaFile.getName()).getCanonicalPath().startsWith(mediaFile.getParent())) {
                            throw new IllegalArgumentException();
                        }
                        name = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());
                        savedFile = new File(dir, name);
                        out = new FileOutputStream(savedFile);
                        in = new FileInputStream(mediaFile);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }


                        // Logged only after the video bytes are fully copied.
                        Bundle bundle = new Bundle();
                        bundle.putString("Button", "Download");
                        bundle.putString("Type", "Video");
                        analytics.logEvent("Slide", bundle);
                        in.close();
                    }
                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Deletes the partial copy, and null is returned, so onPostExecute neither scans
                // nor notifies.
                if (savedFile != null) savedFile.delete();
                savedFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                if (savedFile != null) savedFile.delete();
                savedFile = null;
            } finally {
                try {
                    // Flushes and closes the output whether the copy succeeded or failed; a close
                    // error is dropped.
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException ex) {
                }

            }
            return savedFile;
        }


        @Override
        protected void onPostExecute(File file) {
            // As in CopyUriTask, scanMediaFile skips the scan once activity is null.
            if (file != null) {
                scanMediaFile(file);
            }

            // Same guard as CopyUriTask: no callback without a file, or once the activity is
            // detached or finishing.
            if (file != null && activity != null) {
                if (!activity.isFinishing()) {

                    if (downloadListener != null) {
                        downloadListener.onDownloadComplete(rootView);
                    }
                }
            }


        }
    }

}
