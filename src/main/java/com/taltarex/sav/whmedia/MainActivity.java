/*
 * Runs the app's main screen: a four-page ViewPager kept in step with a bottom navigation bar,
 * plus storage setup, ads and upkeep jobs. onCreate reads the shared preferences, binds the pager
 * and the bar in both directions, and prepares the save folder. Two seconds later, unless the
 * purchase flag is set, it starts loading the exit native ad. On the first onStart of each
 * instance it runs the in-app update check and the cache cleanup, each limited to once per few
 * days by a timestamp in the preferences. A back press shows the loaded exit ad in a bottom sheet
 * before the activity finishes.
 */
package com.taltarex.sav.whmedia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;

import com.taltarex.sav.whmedia.adapter.MainPagerAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.AppOpenManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Static handle to the most recently created instance, set at the start of onCreate.
     */
    public static MainActivity instance;


    int startCount = 0;
    /**
     * Loaded from preferences in onCreate; when true, no exit ad is loaded, no AppOpenManager is
     * created and back presses skip the exit sheet.
     */
    boolean purchased = false;
    boolean flag = false;
    BottomNavigationView bottomNav;
    /**
     * Set only by the native ad load callbacks and never cleared here; a non-null value stops
     * further loads and lets onBackPressed show the exit sheet.
     */
    NativeAd exitNativeAd;
    /**
     * Remembers the last checked bottom item so the next page change can uncheck it; stays null
     * until the first page change, which unchecks item 0 instead.
     */
    MenuItem selectedMenuItem;
    private ViewPager viewPager;
    /**
     * Preference key holding the epoch millis of the last cache clear.
     */
    private final String cacheTimeKey = "dtt";
    private static final String baseKey = AppConfig.baseKey;
    SharedPreferences prefs;
    /**
     * Preference key holding the epoch millis of the last in-app update check.
     */
    String updateTimeKey = "updatt";
    AppUpdateManager appUpdateManager;
    /**
     * Instance field, so each new instance of the activity runs the update check and cache cleanup
     * again on its first onStart.
     */
    boolean firstStart=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);


        // Shows the interstitial held in AppConfig, if there is one, as soon as the main screen is
        // created.
        if (AppConfig.interstitialAd != null) {
            AppConfig.interstitialAd.show(this);
        }

        // The preference file is named after the package; ZoomImageVideo opens the same file to
        // read the same purchase key.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The "langs" value, empty when never saved, is passed to the pager adapter unchanged.
        String filterStatus = prefs.getString("langs", "");
        purchased = prefs.getBoolean(getString(R.string.purchase_key), false);


       // tabs
        viewPager = findViewById(R.id.viewpager);
        // With four pages, a limit of 4 keeps every other page's fragment alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(4);

        // pages can ask to switch to the download tab
        MainPagerAdapter tabsPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), MainActivity.this,filterStatus, new PageRequestListener() {


            @Override
            public void onPageRequested(int pageIndex) {
                // Ignores pageIndex and always moves to page 1; the page change listener then
                // checks the matching bottom item.
                viewPager.setCurrentItem(1);
            }
        });


        viewPager.setAdapter(tabsPagerAdapter);


        //Bottom Menu Selection
        bottomNav = findViewById(R.id.navigation);
        // Maps the four menu ids to pages 0 to 3; the order must match both the adapter's pages
        // and the menu's item order, since onPageSelected maps a page back to getItem(position).
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.action_download:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.action_downs:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.action_setting:
                        viewPager.setCurrentItem(3);
                        break;
                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });


        //keeps the checked menu item in sync with the swiped page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNav.getMenu().getItem(0).setChecked(false);
                }
                Log.d("ASD", "onPageSelected: " + position);
                // Assumes page index equals menu item index; a page past the last menu item would
                // make getItem throw.
                bottomNav.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNav.getMenu().getItem(position);

                if (position == 0) {
                    // Global flag kept true only while page 0 is showing.
                    AppConfig.homeSelected = true;

                } else {
                    AppConfig.homeSelected = false;
                }
            }


        });


        //for storate selecting
        AppConfig.saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getResources().getString(R.string.fold_name);
        // A path saved under "storage_chooser_path" replaces the default built above from the
        // public Pictures folder and the folder name resource.
        AppConfig.saveDirectory = prefs.getString("storage_chooser_path", AppConfig.saveDirectory);
        File directory = new File(AppConfig.saveDirectory);
        // mkdirs also creates missing parents; its result is ignored, and it does nothing if the
        // folder already exists.
        directory.mkdirs();


        // The no-argument Handler posts to the current (main) thread's looper, so the ad setup
        // runs two seconds after onCreate, on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!purchased) {
                    Log.d("ASD","Ads Load Called Posted");
                    // The time argument is only written to the log by loadExitAd.
                    loadExitAd(AppConfig.exitAdTime);
                    if (AppConfig.appOpen == 2) {
                        new AppOpenManager(getApplication());
                    }
                }
            }
        }, 2000);


        AppConfig.loadSignatureHash(this);

        Log.w("ASD", "Oncreate Main Act");
        createStatusFolder();
    }

    /**
     * Registers installListener before asking for update info, so download progress from a started
     * flow reaches it; the manager is kept in a field because completeUpdate and onDestroy use it
     * later.
     */
    private void checkForInAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installListener);

        // The lookup is asynchronous; the success listener runs later on the main thread.
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();   //  This will check if Update is Available
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.d("ASD","Update--is");
                // 2: update available, 0: immediate update
                if (appUpdateInfo.updateAvailability() == 2
                        && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    Log.d("ASD","Update--is available");
                    try {
                        // Request code 437 comes back to onActivityResult, which compares against
                        // the same number.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                0,
                                MainActivity.this,
                                437);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Clears the app's cache folder when more than three whole days have passed since the stored
     * timestamp. With no stored value, lastDate is 0, the difference is the whole epoch time, and
     * the first run always clears.
     */
    private void cleanCacheIfExpired() {
        //Clean cache after a time
        Calendar calendar = Calendar.getInstance();
        long lastDate = prefs.getLong(cacheTimeKey, 0);
        long diff = calendar.getTimeInMillis() - lastDate;
        // DAYS.convert truncates, so 4 days and 1 hour (349,200,000 ms) gives 4 and clears, while
        // 3 days and 23 hours gives 3 and waits.
        int daysSince = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        Log.d("ASD", lastDate + "-Days Cache Diffrent--}" + daysSince);
        if (daysSince > 3) {
            clearAppCache(MainActivity.this);
            SharedPreferences.Editor editor = prefs.edit();
            // The timestamp is saved only after a clear, so the three-day wait restarts from that
            // clear.
            editor.putLong(cacheTimeKey, calendar.getTimeInMillis());
            editor.apply();
        }
    }

    /**
     * Same timestamp pattern as cleanCacheIfExpired, but it starts the update check; a missing key
     * (read as 0) always triggers it.
     */
    private void scheduleUpdateCheck() {
        //check for an in app update when more than 3 days have passed

        Calendar calendar = Calendar.getInstance();
        long lastDate = prefs.getLong(updateTimeKey, 0);
        long diff = calendar.getTimeInMillis() - lastDate;
        int daysSince = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        Log.d("ASD", lastDate + "-Days Diffrent--}" + daysSince);
        if (daysSince > 3) {
            checkForInAppUpdate();
            // Saved right after the asynchronous check is started, not when it succeeds, so a
            // check that finds nothing still waits another interval.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(updateTimeKey, calendar.getTimeInMillis());
            editor.apply();
        }
    }

    //IN APP UPDATE

    InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {

            // 11: update downloaded
            if (state.installStatus() == 11) {
                // Asks the user before installing; the positive button calls completeUpdate, while
                // the negative button only closes the dialog and leaves the downloaded update in
                // place.
                FancyAlertDialog.Builder.with(MainActivity.this)
                        .setTitle(getString(R.string.updownload_success))
                        .setMessage(getString(R.string.update_feature))
                        .setBackgroundColor(Color.parseColor("#439b47"))
                        .setNegativeBtnText(getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor("#439b47"))
                        .setPositiveBtnText(getString(R.string.update))
                        .setPositiveBtnBackground(Color.parseColor("#FFA9A7A8"))
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.profile_alert, 0)
                        .onPositiveClicked(dialog -> completeUpdate(dialog))
                        .onNegativeClicked(dialog -> {
                        })
                        .build()
                        .show();
            }
        }

        // The dialog argument is not used; appUpdateManager is always set here, because this
        // listener is registered only after the manager is created.
        private void completeUpdate(Dialog dialog) {
            appUpdateManager.completeUpdate();
        }
    };


    /**
     * Loads one native ad for the exit sheet, using AppConfig.idExit or, when that is null, the
     * string resource id. If it fails and AppConfig.backfill is true, a second loader with the
     * backfill id is tried. Either success stores the ad in exitNativeAd for onBackPressed.
     */
    private void loadExitAd(long time) {
        Log.d("ASD",exitNativeAd+" Exit Load"+" loaded Start--"+time);
        String adId = AppConfig.idExit;
        if (adId == null) {
            adId = getString(R.string.exit_ad_admob);
        }
        AdLoader adLoader = new AdLoader.Builder(this, adId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("ASD", "Exit Main Error--" + loadAdError.getMessage());
                        if (AppConfig.backfill) {
                            AdLoader adLoader = new AdLoader.Builder(MainActivity.this, MainActivity.this.getString(R.string.bf_exit_ad_admob))
                                    .withAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            Log.d("ASD", "Exit bf Error--" + loadAdError.getMessage());

                                        }
                                    })
                                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(NativeAd nativeAd) {
                                            Log.d("ASD", "Main Exit BF loaded--");
                                            exitNativeAd = nativeAd;
                                        }
                                    })
                                    .build();

                            // Checked again because exitNativeAd may have been filled between the
                            // first request and this failure callback.
                            if (exitNativeAd == null) {
                                Log.d("ASD", "load Exit ad backfill");
                                adLoader.loadAd(new AdRequest.Builder().build());
                            }

                        }
                    }
                })
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        Log.d("ASD", "Main Exit Loaded");
                        exitNativeAd = unifiedNativeAd;
                    }
                })
                .build();

        // Skips the request when an ad is already held, so repeat calls do not replace a loaded
        // ad.
        if (exitNativeAd == null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // Both handled items open another activity and return true; anything else goes to the
        // default handling.
        int id = item.getItemId();

        Intent i;
        switch (id) {

            case R.id.action_howworks:
                i = new Intent(MainActivity.this, HowItWork.class);
                startActivity(i);
                return true;

            case R.id.action_privacy:
                i = new Intent(this, Privacy.class);
                // Privacy reads this extra to show an Up arrow instead of setting the app name as
                // its title.
                i.putExtra("main", true);
                startActivity(i);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // populate admob ad
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            // Set other ad assets.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Called last, after every asset view is registered and filled, which binds the ad to
            // the view for its click and impression handling.
            adView.setNativeAd(nativeAd);


    }


    /**
     * Deletes the cache folder itself along with its contents; any exception is swallowed and the
     * deleteRecursive result is ignored.
     */
    public void clearAppCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, since File.delete only removes empty folders. It returns false on the
     * first child that fails to delete, and also for null or a path that is neither a file nor a
     * folder.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * mkdir creates only the last folder of the path, so nothing is created unless the parent
     * folders already exist; its result is ignored.
     */
    public void createStatusFolder() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String myDir = root + "/WhatsApp/Media/.Statuses/"; //for status save
        File folder = new File(myDir);
        if (!folder.isDirectory()) {
            folder.mkdir();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground; the flag limits these jobs to the first
        // start of this instance.
        if (firstStart){
            scheduleUpdateCheck();
            cleanCacheIfExpired();
            firstStart=false;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
        // Null when no update check ran for this instance, for example when the last check was
        // within three days.
        if (appUpdateManager!=null){
            appUpdateManager.unregisterListener(installListener);
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Purchased users get the default back behaviour with no exit sheet.
        if (!purchased) {


            final BottomSheetDialog exitSheet = new BottomSheetDialog(this);
            View layout = getLayoutInflater().inflate(R.layout.exit_bottom_sheet, null);
            Log.d("ASD", "On backress--" + exitNativeAd);

            // The sheet is shown only when an exit ad has loaded; otherwise back works as normal.
            if (exitNativeAd != null) {

                // Called every time the sheet is built with an ad, before it is shown.
                AppConfig.sendDecision(getPackageName(), getString(R.string.pub_id));
                FrameLayout frameLayout = layout.findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(exitNativeAd, adView);
                // Clears the placeholder so only one ad view sits in it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                layout.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ends the activity directly instead of passing the press on to the
                        // default back handling.
                        finish();
                    }
                });


                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitSheet.dismiss();
                    }
                });

                exitSheet.setContentView(layout);
                // Showing a dialog on an activity that is already finishing can fail, so the sheet
                // is only shown while it is not.
                if (!isFinishing()) {
                    exitSheet.show();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This line logs every result. The check below only looks at request code 437, from
        // startUpdateFlowForResult.
        Log.d("ASD", "Update flow failed! Result code: " + resultCode);
        // handle callback
        if (requestCode == 437) {
            if (resultCode != RESULT_OK) {
                Log.d("ASD", "Update flow failed! Result code: " + resultCode);
            }
        }
    }

    /**
     * Callback handed to MainPagerAdapter; the implementation in onCreate ignores the index it
     * receives.
     */
    public interface PageRequestListener {
        void onPageRequested(int pageIndex);
    }
}
