package com.taltarex.sav.whmedia.push;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltarex.sav.whmedia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Keeps a copy of each media file that WhatsApp creates in a watched folder, and when WhatsApp
 * deletes the file, moves the copy into Pictures/<fold_name>/<recover_fold> for the "deleted
 * media" tab. Copies live in the cache folder that NotifyListener prunes after a day.
 */
public class MediaFileRecorder {

    private static File cacheFolder(Context context) {
        return new File(context.getCacheDir(), ".Cached Files");
    }

    public void recordCreated(String name, List<File> folders, Context context) throws IOException {
        for (File folder : folders) {
            File source = new File(folder, name);
            if (source.isFile()) {
                File cache = cacheFolder(context);
                cache.mkdirs();
                copy(source, new File(cache, name));
                return;
            }
        }
    }

    public void recordDeleted(String name, List<File> folders, Context context) throws IOException {
        File kept = new File(cacheFolder(context), name);
        if (!kept.isFile()) {
            return;
        }
        File recovered = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.fold_name) + "/" + context.getString(R.string.recover_fold));
        recovered.mkdirs();
        File target = new File(recovered, name);
        if (!kept.renameTo(target)) {
            copy(kept, target);
            kept.delete();
        }
        Intent intent = new Intent(context.getString(R.string.files));
        intent.putExtra(context.getString(R.string.files), context.getString(R.string.refresh_files));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
