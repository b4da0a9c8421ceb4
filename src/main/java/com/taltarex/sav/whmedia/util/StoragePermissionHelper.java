package com.taltarex.sav.whmedia.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Checks and requests the storage permissions that reading WhatsApp's media folders needs.
 */
public class StoragePermissionHelper {

    public static final int REQUEST_CODE = 202;
    private final AppCompatActivity activity;

    public StoragePermissionHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    private String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean hasStoragePermission() {
        for (String permission : permissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestStoragePermission() {
        activity.requestPermissions(permissions(), REQUEST_CODE);
    }
}
