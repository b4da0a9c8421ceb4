/*
 * Shows one story full screen: a video in a JzvdStd player, or an image in a zoomable PhotoView.
 * The source comes from the "Filelist" or "image" intent extras, with AppConfig.cachedBitmap used
 * when there is no "image" extra. onCreate also logs a page view event to analytics. Unless the
 * purchase flag is set, it adds an adaptive banner when AppConfig.zoomBanner is 2. onDestroy
 * releases the player.
 */
package com.taltarex.sav.whmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taltarex.sav.whmedia.util.AppConfig;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ZoomImageVideo extends AppCompatActivity {
    PhotoView zoomImageView;
    JzvdStd videoPlayer;
    RelativeLayout rootLayout;
    SharedPreferences prefs;
    boolean purchased=false;
    private AdView adView;
    FrameLayout bannerContainer;
    private FirebaseAnalytics analytics;

    /**
     * Converts the screen width from pixels to dp, for example 1080 px at density 2.75 gives
     * 392.7, cast down to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the banner size for this width and return it for the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requires adView to exist with its unit id set; the size is set before loadAd because an
     * AdView needs a size before loading.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Set the ad size on the ad view.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_video);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Same preference file and key as MainActivity, so a purchase there also hides the banner
        // here.
        purchased = prefs.getBoolean(getString(R.string.purchase_key),false);
        videoPlayer=findViewById(R.id.jzplayer);
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        Bundle params = new Bundle();
        params.putString("Page", "Detail Zoom");
        analytics.logEvent("PageView", params);
        //Action Bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Stories");
        }

       String listPath=getIntent().getStringExtra("Filelist");
       getIntent().getStringExtra("user_id");
       String imagePath=getIntent().getStringExtra("image");
        Log.d("Data","list Path-"+listPath);

        rootLayout=findViewById(R.id.rl);
        zoomImageView=findViewById(R.id.image_zoom);

        if (listPath!=null) {

            // The extension test is case-sensitive, so "clip.MP4" falls to the Glide branch below.
            if (listPath.endsWith(".mp4") || listPath.endsWith(".3gp") || listPath.endsWith(".mkv")) {

                Log.d("ASD","Arrived hereee---");
                videoPlayer.setVisibility(View.VISIBLE);
                // Loads the path with an empty title and starts playback at once.
                videoPlayer.setUp(listPath,"",0);
                videoPlayer.startVideo();





            } else {


                // DiskCacheStrategy.ALL caches both the original and the resized image on disk.
                Glide.with(this).load(listPath).placeholder(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(zoomImageView);
            }
        }

        if (imagePath!=null) {

            // Only these three lowercase extensions are loaded; any other "image" value leaves the
            // view as it is.
            if (imagePath.endsWith(".jpg") || imagePath.endsWith(".png") || imagePath.endsWith(".gif")) {

                Glide.with(this).load(imagePath).placeholder(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(zoomImageView);

            }
        }else {


            // With no "image" extra the view gets AppConfig.cachedBitmap, and this also runs when a
            // list path was loaded above.
            zoomImageView.setImageBitmap(AppConfig.cachedBitmap);
        }


        // Banner views are built only for unpurchased users and only when AppConfig.zoomBanner
        // equals 2.
        if (!purchased && AppConfig.zoomBanner==2) {
            bannerContainer = findViewById(R.id.banner_container);

            adView=new AdView(this);
            if (AppConfig.idZoomBanner == null) {
                // The resource id is stored in AppConfig, so later openings reuse it without this
                // lookup.
                AppConfig.idZoomBanner = getString(R.string.zoom_banner);
            }

            adView.setAdUnitId(AppConfig.idZoomBanner);

            // The AdView is added to its container before loading, so it can show as soon as the
            // ad arrives.
            bannerContainer.addView(adView);
            loadBannerAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases every Jzvd player, so video does not keep playing after the screen
        // closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        if (id== android.R.id.home){
            // The Up arrow acts as Back and closes this screen.
            onBackPressed();
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }




}
