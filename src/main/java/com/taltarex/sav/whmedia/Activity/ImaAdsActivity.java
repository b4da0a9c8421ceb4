/*
 * Plays a video ad with Media3 ExoPlayer and the IMA ads loader, and closes the screen when the ad
 * pauses. One ImaAdsLoader is created in onCreate and kept until onDestroy. The player is rebuilt
 * by startAds and torn down by releasePlayer on each visible cycle: in onStart and onStop above
 * API 23, and in onResume and onPause at API 23 and below. The media source factory hands that
 * single loader to every ad-configured item, and the loader's event listener feeds onAdEvent.
 */
package com.taltarex.sav.whmedia.Activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.ui.PlayerView;

import com.taltarex.sav.whmedia.R;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import window.WindowUtils;

@SuppressLint("UnsafeOptInUsageError")
public class ImaAdsActivity extends AppCompatActivity {

    private ImaAdsLoader adsLoader;
    private ExoPlayer player;
    private PlayerView playerView;

    /**
     * The loader and the view are detached before release so neither keeps the released player.
     * Setting player to null lets onResume see that a new player is needed.
     */
    private void releasePlayer() {
        adsLoader.setPlayer(null);
        playerView.setPlayer(null);
        player.release();
        player = null;
    }

    /**
     * Must run after onCreate has set playerView and adsLoader, because both are wired to the new
     * player here.
     */
    private void startAds() {
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory)
                        .setLocalAdInsertionComponents(this::provideAdsLoader, playerView);
        player =
                new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();
        playerView.setPlayer(player);
        adsLoader.setPlayer(player);

        Uri contentUri = Uri.parse("");
        Uri adTagUri =
                Uri.parse(
                        "https://pubads.g.doubleclick.net/gampad/ads"
                                + "?iu=/21775744923/external/single_ad_samples&sz=640x480"
                                + "&cust_params=sample_ct%3Dlinear&ciu_szs=300x250%2C728x90&gdfp_req=1"
                                + "&output=vast&unviewed_position_start=1"
                                + "&env=vp&impl=s&correlator=");

        MediaItem mediaItem =
                new MediaItem.Builder()
                        .setUri(contentUri)
                        .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(adTagUri).build())
                        .build();
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Progress events return early. A PAUSED event finishes the activity, so pausing the ad ends
     * the screen, and every other event type is ignored.
     */
    private void onAdEvent(AdEvent adEvent) {
        if (adEvent.getType() == AdEvent.AdEventType.AD_PROGRESS) {
            return;
        }
        if (adEvent.getType() == AdEvent.AdEventType.PAUSED) finish();

    }

    public AdEvent.AdEventListener getAdEventListener() {
        return (adEvent) -> onAdEvent(adEvent);
    }

    /**
     * Ignores the configuration and returns the one loader built in onCreate, so all ad tags share
     * it.
     */
    private AdsLoader provideAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return adsLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ima_ads);
        WindowUtils.setup(this);

        playerView = findViewById(R.id.player_view);
        adsLoader = new ImaAdsLoader.Builder(this)
                .setAdEventListener(getAdEventListener())
                .build();

    }

    @Override
    protected void onDestroy() {
        // Only the loader is released here, because the player was already released in onStop or
        // onPause.
        adsLoader.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above API 23, onStart has just built the player, so player is non-null here and startAds
        // does not run a second time.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || player == null)) {
            startAds();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startAds();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();

        }
    }
}
