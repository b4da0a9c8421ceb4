package com.taltarex.sav.whmedia.adapter;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;
import com.facebook.ads.NativeAdsManager;

import com.taltarex.sav.whmedia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recent statuses of Activity_RecentStories; Save copies a status into the folder that
 * Activity_ViewSaved lists (<external storage>/<app_name>). The ad manager is not shown in rows.
 */
public class StoriesAdapter extends FileRowAdapter {

    public StoriesAdapter(Activity activity, File[] files, String folderPath, NativeAdsManager adsManager) {
        super(activity, files);
    }

    @Override
    int actionLabel() {
        return R.string.a2_save;
    }

    @Override
    void onAction(File file) {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        folder.mkdirs();
        File target = new File(folder, file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Toast.makeText(activity, activity.getString(R.string.retry), Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{target.getAbsolutePath()}, null, null);
        Toast.makeText(activity, activity.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
    }
}
