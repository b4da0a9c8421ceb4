/*
 * Checks that both storage permissions are granted and, when they are not, asks for both through
 * the activity. The activity receives the result under REQUEST_CODE, so its result handler has to
 * match that value. The check and the request build the same array, so they always cover the same
 * pair.
 */
package com.taltarex.sav.whmedia.util;

import android.Manifest;
import android.content.pm.PackageManager;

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

    /** The two that the app's screens and services check (the manifest targets SDK 32, so every version grants them). */
    private String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean hasStoragePermission() {
        for (String permission : permissions()) {
            // Stops at the first permission that is not granted; the method returns true only when
            // both are granted.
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
