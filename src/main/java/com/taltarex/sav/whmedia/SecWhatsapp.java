package com.taltarex.sav.whmedia;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltarex.sav.whmedia.util.AdvancedWeb;
import com.facebook.ads.c;
import com.facebook.ads.d;
import com.facebook.ads.i;
import com.facebook.ads.k;
import com.facebook.ads.n;
import com.facebook.ads.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the web page in an AdvancedWeb view. The activity is both the listener for the web view
 * and the listener for its interstitial ads (k).
 */
public class SecWhatsapp extends AppCompatActivity implements AdvancedWeb.WebViewListener, k {
    private AdvancedWeb webView;
    boolean isLandscape = false;
    private n bannerAd;
    private i interstitialAd;

    /**
     * Each call replaces interstitialAd with a new instance that has this activity as listener.
     * The callbacks below therefore always act on the latest instance.
     */
    private void loadInterstitialAd() {
        interstitialAd = new i(SecWhatsapp.this,
                getString(R.string.detail_enter));
        interstitialAd.a(SecWhatsapp.this);
        interstitialAd.a();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secwhat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        com.b.a.a.a_2 analytics = com.b.a.a.a_2.c();
        analytics.a(new com.b.a.a.k().b("2nd WhatsApp").c("Page Views").a("AS5"));

        findViewById(R.id.setting).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View view) {
                        onBackPressed();
                    }

                });

        findViewById(R.id.rotate).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View view) {
                        // isLandscape only records the last orientation requested here. It is not
                        // written in onSaveInstanceState, so a recreated activity starts at false
                        // again.
                        if (SecWhatsapp.this.isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isLandscape = false;
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            isLandscape = true;
                        }
                        // Every rotate tap also starts loading a new interstitial.
                        loadInterstitialAd();
                    }

                });

        // native banner ad
        bannerAd = new n(this,
                getString(R.string.detail_banner));

        bannerAd.a(new d() {

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {
                // Runs on every c callback, and each call adds one more view to activityLayout.
                View adView = o.a(
                        SecWhatsapp.this, bannerAd, o.a_2.HEIGHT_100);
                // Add the ad view to your activity layout
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.activityLayout);
                adContainer.addView(adView);

            }

            @Override
            public void a(com.facebook.ads.a_2 ad, c error) {

            }
        });

        // Initiate a request to load an ad.
        bannerAd.b();

        webView = (AdvancedWeb) findViewById(R.id.webviewadv);
        // Bind the web view to this activity and its listener
        webView.setListener(this, this);

        configureWebView();

        // Set to true here but changed to false after configureWebSettings. The last call wins.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        configureWebSettings();
        webView.getSettings().setUseWideViewPort(false);
        // Allow WebView to access the file system
        webView.getSettings().setAllowFileAccess(true);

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

                    url = url.replace(blobString,
                            "");
                    // DownloadManager accepts only http and https URIs and throws otherwise. The
                    // catch below stops such a failure from crashing the activity.
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Every download is saved under the same name, "download", in the public
                    // Downloads folder.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, "download");
                    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        int permissionWriteStorage = android.support.v4.b.a_2.a(
                SecWhatsapp.this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Storage Permissions
        final int REQUEST_EXTERNAL_STORAGE = 1;
        int permissionReadStorage = android.support.v4.b.a_2.a(
                SecWhatsapp.this,
                "android.permission.READ_EXTERNAL_STORAGE");

        List<String> permissions = new ArrayList<String>();

        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {

            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {

            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");

        }

        // Only permissions not yet granted are requested. If both are already granted, no request
        // is made.
        if (!permissions.isEmpty()) {
            android.support.v4.a.a_2.a(SecWhatsapp.this,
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

    private void loadWhatsappWeb() {
        // The user agent is set before loadUrl, so the very first request already sends the
        // desktop browser string.
        webView.getSettings()
                .setUserAgentString(
                        "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.3");
        webView.loadUrl("https://web.whatsapp.com/");

    }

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
        // The web view is paused before super here and resumed after super in onResume, mirroring
        // each other.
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

        // Forwarded after super so the web view receives every result.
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

    @Override
    public void a(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void a(com.facebook.ads.a_2 ad, c error) {

    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {

    }

    /**
     * Reached only through the listener set in loadInterstitialAd, so interstitialAd is already
     * assigned here.
     */
    @Override
    public void c(com.facebook.ads.a_2 ad) {
        interstitialAd.c();

    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void e(com.facebook.ads.a_2 ad) {

    }

}
