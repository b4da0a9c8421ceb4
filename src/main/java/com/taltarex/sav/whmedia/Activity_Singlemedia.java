/*
 * Shows a swipeable pager over a list of file paths passed in the intent, with banner and
 * interstitial ads around it unless the purchase flag in shared preferences is set. onCreate
 * builds the pager and jumps to the page of the chosen file. Each onStart reloads the bottom
 * banner and advances a countdown kept in AppConfig, which decides when a back-press interstitial
 * is loaded. A loaded interstitial is held in a field and shown on the next back action;
 * dismissing it clears the field and repeats the back action, so the activity then closes
 * normally. When AppConfig.backfill is true, failed ad loads retry with backfill ad units.
 */
package com.taltarex.sav.whmedia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltarex.sav.whmedia.Fragment.SlideFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import com.taltarex.sav.whmedia.adapter.PreviewPagerAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.PageRotationTransformer;
import com.taltarex.sav.whmedia.util.ViewPagerFixed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class Activity_Singlemedia extends AppCompatActivity {
    private ViewPagerFixed mediaPager;
    SharedPreferences prefs;
    int startPosition;
    String folderPath;
    ArrayList<String> fileList;
    private PagerAdapter pagerAdapter;
    private FirebaseAnalytics analytics;
    /**
     * Read from shared preferences in onCreate; when true, neither the banner nor the interstitial
     * is requested.
     */
    boolean purchased = false;
    AdView bannerAd;
    FrameLayout adContainer;
    String filePath = "";
    /**
     * Set only by a successful interstitial load and cleared on dismissal; a non-null value makes
     * the next back action show the ad instead of leaving.
     */
    InterstitialAd interstitialAd;

    /**
     * Passes the screen width in dp to AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize. For example, 1080 px at density 2.75 gives 392 after
     * the int cast.
     */
    private AdSize createAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Runs on every onStart, so each return to this screen requests a fresh banner and moves the
     * shared interstitial countdown one step.
     */
    private void loadDetailAds() {
        int countdown;
        // The banner is built only when nothing was purchased and AppConfig.detailBanner equals 2.
        if (!(this.purchased || AppConfig.detailBanner != 2)) {
            this.bannerAd = new AdView(this);
            // The unit id falls back to the string resource once and is then cached in AppConfig
            // for later screens.
            if (AppConfig.idDetailBanner == null) {
                AppConfig.idDetailBanner = getString(R.string.detail_banner);
            }
            this.bannerAd.setAdUnitId(AppConfig.idDetailBanner);
            // The banner of an earlier start is replaced, not kept beside the new one.
            this.adContainer.removeAllViews();
            this.adContainer.addView(this.bannerAd);
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    Log.d("ASD", "Detail Ad Failed load t--" + error.getMessage());
                    if (AppConfig.backfill) {
                        // The field is pointed at a new view with the backfill unit id, so the
                        // loadBannerAd call below loads that view rather than the failed one.
                        Activity_Singlemedia.this.bannerAd = new AdView(Activity_Singlemedia.this);
                        Activity_Singlemedia.this.bannerAd.setAdUnitId(Activity_Singlemedia.this.getString(R.string.bf_detail_banner));
                        Activity_Singlemedia.this.adContainer.addView(Activity_Singlemedia.this.bannerAd);
                        Activity_Singlemedia.this.bannerAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                super.onAdFailedToLoad(error);
                                Log.d("ASD", "Detail Ad Failed load backfill--" + error.getMessage());
                            }

                            @Override
                            public void onAdLoaded() {
                                Log.d("ASD", "Detail Ads backfill");
                                Activity_Singlemedia.this.adContainer.setVisibility(View.VISIBLE);
                            }
                        });
                        Activity_Singlemedia.this.loadBannerAd();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.d("ASD", "Detail Ads Loaded--");
                    // The container is made visible only once an ad has actually loaded.
                    Activity_Singlemedia.this.adContainer.setVisibility(View.VISIBLE);
                }
            });
            loadBannerAd();
        }
        // Show the interstitial every time the countdown reaches zero.
        if (AppConfig.interstitialCountdown == 0) {
            loadBackInterstitial();
            countdown = (int) AppConfig.backSingleInter;
        } else {
            countdown = AppConfig.interstitialCountdown - 1;
        }
        AppConfig.interstitialCountdown = countdown;
    }

    /**
     * Always acts on whatever view the bannerAd field holds at call time, either the primary
     * banner or the backfill one.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The adaptive size is set just before loadAd, because an AdView needs its size and unit
        // id before it can load.
        this.bannerAd.setAdSize(createAdSize());
        this.bannerAd.loadAd(adRequest);
    }

    private void loadBackInterstitial() {
        // The interstitial is loaded only when nothing was purchased and AppConfig.backSingle is
        // true; it is only stored here and is shown later by the back action.
        if (!this.purchased && AppConfig.backSingle) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AppConfig.idBackSingle, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    Log.d("ASD", "splash Down---failed load" + error.getMessage());
                    if (AppConfig.backfill) {
                        AdRequest backfillRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(Activity_Singlemedia.this, Activity_Singlemedia.this.getString(R.string.bf_back_single), backfillRequest, new InterstitialAdLoadCallback() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                super.onAdFailedToLoad(error);
                                Log.d("ASD", "bf splash Down---failed load" + error.getMessage());
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                super.onAdLoaded(ad);
                                Log.d("ASD", "bf splash Down---loaded");
                                Activity_Singlemedia.this.interstitialAd = ad;
                                Activity_Singlemedia.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // The field is cleared before onBackPressed is called
                                        // again, so that call reaches the default back handling
                                        // and closes the activity instead of showing the same ad a
                                        // second time.
                                        Activity_Singlemedia.this.interstitialAd = null;
                                        super.onAdDismissedFullScreenContent();
                                        Log.d("ASD", "Close BF Down---loaded");
                                        Activity_Singlemedia.this.onBackPressed();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    Log.d("ASD", "splash Down---loaded");
                    Activity_Singlemedia.this.interstitialAd = ad;
                    Activity_Singlemedia.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Activity_Singlemedia.this.interstitialAd = null;
                            super.onAdDismissedFullScreenContent();
                            Log.d("ASD", "Close Down---loaded");
                            Activity_Singlemedia.this.onBackPressed();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A pending interstitial turns this back press into an ad; its dismiss callback calls back
        // in here, and by then the field is null.
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity__singlemedia);
        this.adContainer = findViewById(R.id.ad_view_container);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.stories);
        }
        this.analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle pageViewParams = new Bundle();
        pageViewParams.putString("Page", "Act Single");
        this.analytics.logEvent("PageView", pageViewParams);
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), 0);
        this.prefs = sharedPreferences;
        this.purchased = sharedPreferences.getBoolean(getString(R.string.purchase_key), false);
        this.mediaPager = findViewById(R.id.pager_single);
        // The caller must supply the "filesls" list; indexOf on it below would throw if it were
        // missing.
        this.startPosition = getIntent().getIntExtra("Position", 0);
        this.filePath = getIntent().getStringExtra("path");
        this.folderPath = AppConfig.saveDirectory;
        this.fileList = getIntent().getStringArrayListExtra("filesls");
        // The adapter is given the index of the chosen path within the list, alongside the
        // purchase flag and analytics.
        this.pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), this, this.fileList, this.purchased, this.fileList.indexOf(this.filePath), this.analytics);
        this.mediaPager.setAdapter(this.pagerAdapter);
        this.mediaPager.setCurrentItem(this.startPosition);
        this.mediaPager.setPageTransformer(true, new PageRotationTransformer());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Behaves the same as onBackPressed, which also shows a pending interstitial
                // first.
                if (Activity_Singlemedia.this.interstitialAd != null) {
                    Activity_Singlemedia.this.interstitialAd.show(Activity_Singlemedia.this);
                } else {
                    Activity_Singlemedia.this.onBackPressed();
                }
            }
        });
        if (bundle != null) {
            this.startPosition = bundle.getInt("SELECTED_PAGE");
        }
        // Whatever startPosition held, the page finally shown is the position of filePath in the
        // list.
        this.mediaPager.setCurrentItem(this.fileList.indexOf(this.filePath));
        this.mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("ASD", "On Page Sel-----" + position);
                // The adapter is asked for the fragment at the selected position and must return a
                // SlideFragment; that fragment is told it is now visible.
                SlideFragment slideFragment = (SlideFragment) Activity_Singlemedia.this.pagerAdapter.instantiateItem(Activity_Singlemedia.this.mediaPager, position);
                Log.d("ASD-", " Content Frag--" + slideFragment);
                if (slideFragment != null) {
                    slideFragment.onUserVisibilityChanged(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all Jzvd players so that video playback from the pager pages stops when the
        // screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Sends the toolbar up arrow through onBackPressed, so it also shows a pending
        // interstitial first.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ad work runs here rather than in onCreate, so it repeats each time the activity becomes
        // visible again.
        loadDetailAds();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
