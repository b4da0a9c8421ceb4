/*
 * Wraps the WhatsApp Web page in an AdvancedWeb view for use inside the app. onCreate logs a page
 * view, wires the back and rotate buttons, and requests a native banner that is rendered into
 * activityLayout when it loads. It then configures the web view with a desktop user agent, loads
 * the page, installs a DownloadListener that hands files to the system DownloadManager, and
 * requests any missing storage permissions. Each rotate tap flips the requested orientation and
 * loads a fresh interstitial, which this activity's onAdLoaded shows. Pause, resume, destroy,
 * activity results and back presses are passed on to the web view.
 */
package com.taltarex.sav.whmedia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.NativeBannerAdView.Type;

import com.taltarex.sav.whmedia.util.AdvancedWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the web page in an AdvancedWeb view. The activity is both the listener for the web view
 * and the listener for its interstitial ads.
 */
public class SecWhatsapp extends AppCompatActivity implements AdvancedWeb.WebViewListener, InterstitialAdListener {
    private AdvancedWeb webView;
    /**
     * Tracks only the orientation this activity last requested, not the real one. It starts false,
     * so the first rotate tap always asks for landscape.
     */
    boolean isLandscape = false;
    private NativeBannerAd bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Creates a new interstitial on every call and registers this activity as its listener, so
     * onAdLoaded below shows it once it is ready.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(SecWhatsapp.this,
                getString(R.string.detail_enter));
        interstitialAd.setAdListener(SecWhatsapp.this);
        interstitialAd.loadAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secwhat);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        Answers analytics = Answers.getInstance();
        analytics.logContentView(new ContentViewEvent().putContentName("2nd WhatsApp").putContentType("Page Views").putContentId("AS5"));

        // The settings button leaves through onBackPressed, which first lets the web view step
        // back through its history.
        findViewById(R.id.setting).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View view) {
                        onBackPressed();
                    }

                });

        findViewById(R.id.rotate).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View view) {
                        if (SecWhatsapp.this.isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isLandscape = false;
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            isLandscape = true;
                        }
                        // An interstitial is requested on every tap, after the new orientation has
                        // been requested.
                        loadInterstitialAd();
                    }

                });

        // native banner ad
        bannerAd = new NativeBannerAd(this,
                getString(R.string.detail_banner));

        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Runs on every onAdLoaded callback, and each call adds one more view to activityLayout.
                View adView = NativeBannerAdView.render(
                        SecWhatsapp.this, bannerAd, Type.HEIGHT_100);
                // Add the ad view to your activity layout
                LinearLayout adContainer = findViewById(R.id.activityLayout);
                adContainer.addView(adView);

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }
        });

        // Initiate a request to load an ad.
        bannerAd.loadAd();

        // setListener receives this activity for both arguments. The page callbacks it implements
        // further down are all empty.
        webView = findViewById(R.id.webviewadv);
        // Bind the web view to this activity and its listener
        webView.setListener(this, this);

        configureWebView();

        // Settings apply in call order, so where a value is set twice the later call wins. Wide
        // viewport ends up false because of the call after configureWebSettings.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        configureWebSettings();
        webView.getSettings().setUseWideViewPort(false);
        // Allow WebView to access the file system
        webView.getSettings().setAllowFileAccess(true);

        // Runs after every setting above, so the first request already carries them, including the
        // user agent set inside loadWhatsappWeb.
        loadWhatsappWeb();

        Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.please_wait), Toast.LENGTH_LONG).show();

        // Download media, stripping the blob scheme from the url
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                try {

                    String blobString = "blob:";

                    // String.replace removes every occurrence of "blob:", not only a leading one.
                    // A url that starts with "blob:" is left with just the address that followed
                    // it.
                    url = url.replace(blobString,
                            "");
                    // DownloadManager.Request throws IllegalArgumentException for schemes other
                    // than http or https. That and any other failure is caught and printed, and no
                    // download is queued.
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Every download gets the same file name, "download", in the public Downloads
                    // folder.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, "download");
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        int permissionWriteStorage = ContextCompat.checkSelfPermission(
                SecWhatsapp.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage Permissions
        final int REQUEST_EXTERNAL_STORAGE = 1;
        int permissionReadStorage = ContextCompat.checkSelfPermission(
                SecWhatsapp.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Collects only the permissions not yet granted. When both are already granted the list
        // stays empty and no dialog appears.
        List<String> permissions = new ArrayList<String>();

        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (!permissions.isEmpty()) {
            // Asks for all missing permissions in one dialog, using request code 1.
            ActivityCompat.requestPermissions(SecWhatsapp.this,
                    permissions.toArray(new String[permissions.size()]),
                    REQUEST_EXTERNAL_STORAGE);

        }

    }

    public void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Hide the on-screen zoom controls
        webView.getSettings().setDisplayZoomControls(false);

    }

    /**
     * Sets a desktop browser user agent before loadUrl, so the page is requested as if from a
     * desktop browser.
     */
    private void loadWhatsappWeb() {
        webView.getSettings()
                .setUserAgentString(
                        "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.3");
        webView.loadUrl("https://web.whatsapp.com/");

    }

    /**
     * Turns on DOM storage, databases and geolocation, turns off the app cache and multiple
     * windows, and keeps the default cache mode.
     */
    private void configureWebSettings() {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * The WebViewListener callbacks here do nothing, so page events reported through the listener
     * have no effect in this activity.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageRequested(String url) {

    }

    @Override
    public void onDownloadRequested(String url, String fileName,
                           String mimeType, long contentLength, String contentDisposition,
                           String userAgent) {

    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        // The web view is paused before the activity's own onPause, and resumed only after the
        // activity's onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed on to the web view after the activity's own handling, whatever
        // its request code.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leave only when the web view has nothing to go back to
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The remaining interstitial callbacks are empty. Errors and dismissals leave the current ad
     * object in place.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Shows whatever instance interstitialAd currently holds as soon as a load callback arrives.
     * Unlike the other activities, there is no try/catch around show().
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
