/*
 * Shows a how-it-works screen that plays a tutorial video from AppConfig.howWorkVideoUrl in a Jzvd
 * player with a local poster image, and asks for the storage permissions while it opens. The up
 * arrow is shown unless the activity was started with "fromstart" set to true. Pressing it closes
 * the screen.
 */
package com.taltarex.sav.whmedia;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.taltarex.sav.whmedia.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HowItWork extends AppCompatActivity {
    JzvdStd videoPlayer;
    SharedPreferences prefs;
    boolean purchased = false;

    /**
     * Requests whichever storage permissions are not granted, using request code 1. Returns true
     * only when both were already granted.
     */
    private boolean requestStoragePermissions() {
        int writeState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> missingPermissions = new ArrayList<>();
        if (writeState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_how_it_work);
        this.prefs = getSharedPreferences(getPackageName(), 0);
        this.purchased = this.prefs.getBoolean(getString(R.string.purchase_key), false);
        // Started with "fromstart" true, the screen shows no up arrow; getSupportActionBar must be
        // non-null here, because the result is used without a check.
        if (!getIntent().getBooleanExtra("fromstart", false)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.howitwork));
        this.videoPlayer = findViewById(R.id.videoview);
        // The video URL comes from AppConfig, and an empty string is passed as the title.
        this.videoPlayer.setUp(AppConfig.howWorkVideoUrl, "", 0);
        this.videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.videoPlayer.posterImageView.setImageResource(R.drawable.howsave);
        // The boolean result is ignored, so the screen shows the same content whether or not the
        // permissions are granted.
        requestStoragePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the tutorial player so playback stops when the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The up arrow simply finishes the activity; this screen has no ad logic in its back path.
        finish();
        return true;
    }
}
