package com.taltarex.sav.whmedia.util;

import android.os.Environment;

import java.io.File;

/**
 * File-type and storage-mode checks shared by the status, preview and saved screens.
 */
public class MediaTypes {

    public static boolean isImagePath(String path) {
        String p = path == null ? "" : path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
                || p.endsWith(".webp");
    }

    public static boolean isVideoPath(String path) {
        String p = path == null ? "" : path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".webm");
    }

    public static boolean isImage(File file) {
        return isImagePath(file.getName());
    }

    public static boolean isImageFile(File file) {
        return isImage(file);
    }

    public static boolean isVideo(File file) {
        return isVideoPath(file.getName());
    }

    public static boolean isVideoFile(File file) {
        return isVideo(file);
    }

    /** True when shared storage can't be read by path, so statuses come as document Uris. */
    public static boolean isScopedStorage() {
        return !Environment.getExternalStorageDirectory().canRead();
    }

    /**
     * The quick scan finds folders without the read permission. The manifest targets SDK 32, so every version
     * grants READ_EXTERNAL_STORAGE and the full scan, after asking for it, is always used.
     */
    public static boolean useQuickScan() {
        return false;
    }
}
