/*
 * Lists the files in the app's own folder on external storage, newest first, in a RecyclerView
 * backed by SavedItemsAdapter. onCreate logs a page view and reads the folder. Only when the
 * folder holds files does it sort them, create a single-ad native manager, and pass the files, the
 * AppConfig path and that manager to the adapter. Otherwise it shows one of two toasts. It then
 * attaches a scroll listener and starts an interstitial that shows itself once loaded; onDestroy
 * releases it.
 */
package com.taltarex.sav.whmedia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;

import com.taltarex.sav.whmedia.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Activity_ViewSaved extends AppCompatActivity {
    private File savedDir;
    File[] savedFiles;
    Uri savedUri;
    String savedPath;
    File currentFile;
    RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__view_saved);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.saved_story));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.saved_recycler_view);

        // analytics
        Answers analytics = Answers.getInstance();
        analytics.logContentView(new ContentViewEvent().putContentName("Saved Act").putContentType("Page Views").putContentId("AS3"));

        // The path handed to the adapter comes from AppConfig.savedStatusPath, while the folder
        // actually listed is built from app_name below. The two come from separate sources, so
        // changing one does not move the other.
        savedPath = AppConfig.savedStatusPath;
        Log.d("Data", "FILEPATH" + savedPath);

        // The folder is the external storage root, then "/", then the app_name string resource.
        // Renaming that resource changes which folder is read.
        savedDir = new File(Environment.getExternalStorageDirectory()
                .toString()
                + "/"
                + getResources().getString(R.string.app_name));
        savedUri = Uri.fromFile(savedDir);

        String state = Environment.getExternalStorageState();

        List<String> filePaths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            if (savedDir.isDirectory() == true) {
                // savedFiles stays null when storage is not mounted, the folder is missing or
                // listFiles fails.
                savedFiles = savedDir.listFiles();
                if (savedFiles != null) {

                    for (int i = 0; i < savedFiles.length; i++) {
                        currentFile = savedFiles[i];
                        filePaths.add(currentFile.getName());
                    }
                }
            }
        }

        // There are three outcomes. A null array shows the please_download toast. An empty array
        // shows the no_items toast and sets no adapter. Anything else is sorted and listed.
        if (savedFiles != null) {
            // Sorts files by last modified date

            if (savedFiles.length > 0) {
                // Orders newest first. Comparing a file modified at 2000 ms with one at 1000 ms
                // returns -1, so the newer one leads. Ties return 0 and keep their listing order,
                // since Arrays.sort on objects is stable.
                Arrays.sort(savedFiles, new Comparator() {
                    public int compareByLastModified(File fileA, File fileB) {
                        if (fileA.lastModified() > fileB.lastModified()) {
                            return -1;
                        } else if (fileA.lastModified() < fileB
                                .lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareByLastModified((File) object1,
                                (File) object2);
                    }
                });

                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                // Must come before the adapter is created, because it assigns bannerAd, which the
                // constructor receives while the ad may still be loading.
                loadBannerAd();
                // create new adapter
                adapter = new com.taltarex.sav.whmedia.adapter.SavedItemsAdapter(
                        Activity_ViewSaved.this, savedFiles, savedPath,
                        bannerAd);
                // set adapter to recyclerview
                recyclerView.setAdapter(adapter);
            } else {
                // In this branch the list gets no layout manager or adapter, and the layoutManager
                // field stays null.
                Toast.makeText(Activity_ViewSaved.this,
                        getString(R.string.no_items), Toast.LENGTH_LONG)
                        .show();
                android.util.Log.d("Data", "SAVE Items");
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.please_download), Toast.LENGTH_LONG).show();

        }

        // Attached whatever the outcome above, after the adapter decision has been made.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);

                layoutManager.findFirstVisibleItemPosition();
                layoutManager
                        .findLastVisibleItemPosition();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

        });
        // Created after the list setup, so the list is prepared before the ad request starts.
        interstitialAd = new InterstitialAd(this, getString(R.string.detail_enter));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

                // Shows the ad the moment it loads. Any exception from show() is printed and
                // ignored.
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    private NativeAdsManager bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Creates the ad handed to the adapter and starts loading it.
     */
    public void loadBannerAd() {

        // Requests one ad under the banner placement. Each call replaces the previous manager.
        bannerAd = new NativeAdsManager(this, getString(R.string.detail_banner),
                1);

        bannerAd.loadAds();
    }

    @Override
    protected void onDestroy() {

        // Releases the interstitial created at the end of onCreate.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The up arrow behaves like the back key and counts as handled. Other items fall through
        // to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }
}
