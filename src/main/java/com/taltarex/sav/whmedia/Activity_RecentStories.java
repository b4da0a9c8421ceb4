/*
 * Lists the files in the WhatsApp status folder on external storage in a RecyclerView backed by
 * StoriesAdapter, newest first. onCreate does all the work in one pass. It logs a page view and
 * starts an interstitial that shows itself as soon as it loads. It then reads and sorts the
 * folder, creates a native ad manager, and hands the files, the folder path and that manager to
 * the adapter. The interstitial is kept in a field so onDestroy can release it.
 */
package com.taltarex.sav.whmedia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Activity_RecentStories extends AppCompatActivity {
    String storiesPath;
    Uri storiesUri;
    /**
     * Stays null unless storage is mounted, the folder is a directory and listFiles succeeds.
     * onCreate uses that null to choose between the list and the please_watch_first message.
     */
    File[] storyFiles;
    File currentFile;
    private File storiesDir;
    RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__recent_stories);

    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.recent_story);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.my_recycler_view);

        // analytics
        Answers analytics = Answers.getInstance();
        analytics.logContentView(new ContentViewEvent().putContentName("Recent Story Act").putContentType("Page Views").putContentId("AS2"));

        // interstitial
        interstitialAd = new InterstitialAd(this, getString(R.string.detail_enter));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

                // show() runs inside the load callback, so the ad appears as soon as it is ready.
                // Any exception it throws is printed and the activity carries on.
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

        // The folder is resolved from the external storage root that Environment reports, plus a
        // fixed relative path.
        storiesPath = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp/Media/.Statuses";
        storiesDir = new File(storiesPath);
        storiesUri = Uri.fromFile(storiesDir);

        String state = Environment.getExternalStorageState();

        List<String> filePaths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            if (storiesDir.isDirectory() == true) {
                storyFiles = storiesDir.listFiles();
                if (storyFiles != null) {

                    for (int i = 0; i < storyFiles.length; i++) {
                        currentFile = storyFiles[i];
                        filePaths.add(currentFile.getName());
                    }
                }
            }

        }

        // Null here means the folder could not be read: storage not mounted, not a directory, or
        // listFiles failing. That leads to the else branch. An empty array still takes this
        // branch.
        if (storyFiles != null) {
            // Sorts files by last modified date
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                if (storiesDir.isDirectory() == true) {
                    // Orders newest first. A file modified at 2000 ms compared with one at 1000 ms
                    // gives -1, so it comes first. Equal times return 0 and keep their listing
                    // order, because Arrays.sort on objects is stable.
                    Arrays.sort(storyFiles, new Comparator() {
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


                    // An empty folder only raises a toast. The layout manager and adapter below
                    // are still set up, just with no rows.
                    if (storyFiles.length > 0) {

                    } else {
                        Toast.makeText(Activity_RecentStories.this, getString(R.string.no_items),
								Toast.LENGTH_LONG).show();

                    }
                }
            }

            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // Must run before the adapter is built, because it assigns the bannerAd field that the
            // constructor receives. loadAds only starts loading, so the manager may hold no ad yet
            // when the adapter gets it.
            loadBannerAd();
            // create new adapter
            adapter = new com.taltarex.sav.whmedia.adapter.StoriesAdapter(
                    Activity_RecentStories.this, storyFiles, storiesPath,
                    bannerAd);
            // set adapter to recyclerview
            recyclerView.setAdapter(adapter);

        } else {
            // Reached only when the folder could not be read at all, as opposed to being empty.
            Toast.makeText(getApplicationContext(), getString(R.string.please_watch_first), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Assigned by loadBannerAd and passed to the adapter in onCreate.
     */
    private NativeAdsManager bannerAd;

    /**
     * Creates the ad handed to the adapter and starts loading it.
     */
    public void loadBannerAd() {

        // The third argument asks for a single ad. Each call replaces any earlier manager.
        bannerAd = new NativeAdsManager(this, getString(R.string.detail_banner),
                1);

        bannerAd.loadAds();
    }
    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate before the activity goes away.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();

    }

    private InterstitialAd interstitialAd;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The toolbar's up arrow (android.R.id.home) acts like the back key and reports the item
        // as handled. Every other item gets the default handling.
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
