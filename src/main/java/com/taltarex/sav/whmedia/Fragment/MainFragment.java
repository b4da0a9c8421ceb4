/*
 * Finds which messaging-app '.Statuses' folders exist on shared storage, offers them in a
 * dropdown, and shows a two-tab pager (images, video) for the chosen entry. onAttach stores the
 * host activity, onCreateView inflates the views, reads the purchase flag and logs Google Play
 * services availability, and onStart schedules a banner ad one second later. On the first onResume
 * a folder scan fills statusPaths with AppConfig labels. It runs as a quick scan, as a full scan
 * when read permission is held, or after a permission request whose result triggers the full scan.
 * The scan then restores the saved dropdown index from SharedPreferences and builds the
 * TabPagerAdapter for that entry.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.TabPagerAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose views are filled only by a scan, so the dropdown and pager stay empty until
 * populateStatusFolders or populateStatusFoldersQuick has run.
 */
public class MainFragment extends Fragment {


    TabPagerAdapter pagerAdapter;
    ViewPager2 viewPager;
    TabLayout tabLayout;

    /**
     * Passed unchanged into every TabPagerAdapter built here, so it must be set through
     * setFolderListener before the scan runs to reach the pages.
     */
    MainActivity.PageRequestListener folderListener;
    /**
     * Set in onAttach and cleared in onDetach; the null checks throughout let delayed callbacks
     * such as the ad listeners and the Handler runnable do nothing once detached.
     */
    AppCompatActivity activity;
    /**
     * AppConfig labels of the detected folders in scan order; the index saved under selectedKey
     * refers to a position in this list, not to a label.
     */
    List<String> statusPaths;

    TextInputLayout typesFilterLayout;
    AutoCompleteTextView typesFilter;
    Spinner spinner;

    AdView adView;
    FrameLayout adContainer;
    private FirebaseAnalytics analytics;
    /**
     * Set true at the end of either scan so later onResume calls do not scan again for this
     * fragment instance.
     */
    boolean foldersScanned = false;
    SharedPreferences prefs;
    /**
     * Read from SharedPreferences in onCreateView; true suppresses the banner in both onStart and
     * setupBannerAd.
     */
    boolean purchased = false;
    /**
     * SharedPreferences key holding the last dropdown index the user picked.
     */
    String selectedKey = "selected";

    /**
     * Returns true only when both storage permissions are already granted; otherwise it starts an
     * asynchronous request and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private boolean requestStoragePermissions() {

        // -1 equals PackageManager.PERMISSION_DENIED, so with no attached activity both
        // permissions count as missing and are requested.
        int writePermission = -1;
        int readPermission = -1;

        if (activity != null) {
            writePermission = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            readPermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        // Read is added before write, so when both are missing the result arrays hold read at
        // index 0 and write at index 1.
        List<String> permissionRequest = new ArrayList<>();

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissionRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionRequest.isEmpty()) {
            Log.d("ASD Main", "Permission requested --" + permissionRequest.size());
            // The Fragment's own requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult; 12 is the request code matched there.
            requestPermissions(permissionRequest
                            .toArray(new String[permissionRequest.size()]),
                    12);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Used only for the analytics event; reports true when detached because there is no context to
     * check against, and false for any non-success result, whether or not it is user-resolvable.
     */
    private boolean isGmsAvailable() {
        if (activity != null) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(activity);
            if (result != ConnectionResult.SUCCESS) {
                if (!googleAPI.isUserResolvableError(result)) {
                    Log.i("ASD", "This device is not supported.");
                }
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Mirrors the visibility hint into the shared AppConfig.mainFragmentVisible flag so code
     * outside this fragment can read it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("ASD", "Main Frag Visible check --" + foldersScanned);

        AppConfig.mainFragmentVisible = isVisibleToUser;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("ASD", "MainFrag Permission result code-" + requestCode);
        // The full scan runs whatever the user answered; with read denied the existence checks may
        // find nothing and fall back to the default label.
        if (requestCode == 12) {
            populateStatusFolders();

            // The toast shows unless at least two results came back and the second is granted.
            // When both permissions were requested, the second entry is the write permission.
            if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, getString(R.string.allow_perm), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp. For example, 1080 px at density 2.75 gives
     * 392.7, truncated to 392 dp. That width goes to the adaptive banner for the current
     * orientation. Needs a non-null activity, which loadAd checks before calling it.
     */
    private AdSize getAdSize() {
        // The screen width in dp is used as the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    private boolean hasReadPermission() {
        return activity != null && activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always loads whichever view adView currently references, so after the backfill branch
     * reassigns the field this call sizes and loads the backfill view.
     */
    private void loadAd() {
        Log.d("ASD", "Loade ad called 1");
        if (activity != null) {
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds the banner only when attached, not purchased, and AppConfig.mainBanner equals 2L; the
     * unit id is read from resources once and cached in AppConfig.idMainBanner.
     */
    private void setupBannerAd() {
        if (activity == null || purchased || AppConfig.mainBanner != 2L) {
            return;
        }
        adView = new AdView(activity);
        if (AppConfig.idMainBanner == null) {
            AppConfig.idMainBanner = activity.getString(R.string.main_banner);
        }
        adView.setAdUnitId(AppConfig.idMainBanner);
        // Clearing the container first keeps repeated onStart calls from stacking banner views.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                Log.d("ASD", "Main Ad Failed load t--" + error.getMessage());
                // The backfill attempt runs only when AppConfig.backfill is set and the fragment
                // is still attached, since a new AdView needs the activity.
                if (AppConfig.backfill && activity != null) {
                    // Fall back to the backfill banner unit, while the fragment is still attached.
                    adView = new AdView(activity);
                    adView.setAdUnitId(activity.getString(R.string.bf_main_banner));
                    // The failed view stays in the container; the container becomes visible only
                    // when one of the two units reports a load.
                    adContainer.addView(adView);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            Log.d("ASD", "Main Ad Failed load backfill--" + error.getMessage());

                        }

                        @Override
                        public void onAdLoaded() {
                            Log.d("ASD", "Main Ads backfill");
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    });
                    loadAd();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d("ASD", "Main Ads Loaded--");
                // The container is revealed only on a successful load, so a device where every
                // request fails never shows an empty ad area.
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ASD", "MainFrag OnResume ");
        // The quick scan runs without any permission check. The full scan needs read permission;
        // without it a request is made and scanning is left to onRequestPermissionsResult.
        if (!foldersScanned) {
            boolean useQuick = MediaTypes.useQuickScan();
            if (useQuick) {
                populateStatusFoldersQuick();
            } else if (hasReadPermission()) {
                Log.d("ASD", "Has Read permission");
                populateStatusFolders();
            } else {
                Log.d("ASD", "Request Read permission");
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Handler is created on the thread running onStart, so the banner setup runs on the
        // main thread one second later; each onStart posts again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // purchased is read when the runnable fires, not when it is posted, so a flag set
                // during the delay is honored.
                if (!purchased) {

                    setupBannerAd();
                }
            }
        }, 1000);
        Log.d("ASD", "Start Called MainFrag----");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity host is stored; any other host leaves activity null, and
        // onCreateView then fails on the prefs lookup.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must supply viewPager, tabs, typesFilter, spinner1, typesFilterSpinner, wa
        // and ad_view_container, all looked up here.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabs);

        typesFilter = view.findViewById(R.id.typesFilter);

        spinner = view.findViewById(R.id.spinner1);
        typesFilterLayout = view.findViewById(R.id.typesFilterSpinner);
        // With only two tabs this keeps both pages created once the pager has an adapter.
        viewPager.setOffscreenPageLimit(5);
        // A fresh list per view creation; the scan methods only append to it.
        statusPaths = new ArrayList<>();

        // Preferences file named after the package; it holds both the purchase flag and the
        // selected dropdown index.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        purchased = prefs.getBoolean(activity.getString(R.string.purchase_key), false);
        view.findViewById(R.id.wa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reads the dropdown's current text when opened, so it reflects
                // whichever label the scan or the user last set.
                showHowDialog(activity);
            }
        });

        if (activity != null) {
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString("IsAvai", "GMS " + isGmsAvailable());
            analytics.logEvent("GPlay", bundle);
        }
        adContainer = view.findViewById(R.id.ad_view_container);

        return view;
    }

    public void setFolderListener(MainActivity.PageRequestListener listener) {
        this.folderListener = listener;
    }

    /**
     * Checks a fixed list of twelve storage locations in a fixed order and records a label for
     * each hit. The first four need a non-empty listing; list() returns null when the path cannot
     * be read as a directory. The rest need only to exist. The order fixes each label's index in
     * the dropdown.
     */
    public void populateStatusFolders() {
        // Check which applications have a status folder
        File waDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
        if (waDir.exists()) {
            String[] files = waDir.list();
            if (files != null && files.length > 0) {
                statusPaths.add(AppConfig.whatsAppName);
            }

        }
        File waOldDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
        if (waOldDir.exists()) {
            String[] files = waOldDir.list();
            if (files != null && files.length > 0) {
                statusPaths.add(AppConfig.whatsAppNameAlt);
            }
        }
        File wabOldDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/");
        if (wabOldDir.exists()) {
            String[] files = wabOldDir.list();
            if (files != null && files.length > 0) {
                statusPaths.add(AppConfig.waBusinessName);
            }
        }

        File wabNewDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/");
        if (wabNewDir.exists()) {
            String[] files = wabNewDir.list();
            // Logs the count gathered so far, before this location's result is added.
            Log.d("ASD", "File Array Esioze--" + statusPaths.size());
            if (files != null && files.length > 0) {
                statusPaths.add(AppConfig.waBusinessNameAlt);
            }
        }

        //LITE
        boolean isParallelLiteExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/").exists();
        if (isParallelLiteExist) {
            statusPaths.add(AppConfig.parallelLiteName);
        }
        //INTL
        boolean isParallelIntlExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/").exists();
        if (isParallelIntlExist) {
            statusPaths.add(AppConfig.parallelLiteNameAlt);
        }
        //GBWHatsApp
        boolean isGBWAExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/").exists();
        if (isGBWAExist) {
            statusPaths.add(AppConfig.gbWhatsAppName);
        }
        boolean isDualAppWAExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/").exists();
        if (isDualAppWAExist) {
            statusPaths.add(AppConfig.dualWhatsAppName);
        }


        // These three checks use absolute /storage paths rather than the external storage
        // directory, because they look at other storage volumes.
        boolean is999FolderExist = new File("/storage/emulated/999/WhatsApp/Media/.Statuses/").exists();
        if (is999FolderExist) {

            statusPaths.add(AppConfig.dualWhatsAppNameLower);
        }

        boolean is999AceOldExist = new File("/storage/ace-999/WhatsApp/Media/.Statuses/").exists();
        if (is999AceOldExist) {

            statusPaths.add(AppConfig.dualWhatsAppNameLower2);
        }

        boolean is999AceAndroidExist = new File("/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists();
        if (is999AceAndroidExist) {

            statusPaths.add(AppConfig.dualWhatsAppNameAlt);
        }

        boolean isAndroidDualExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists();
        if (isAndroidDualExist) {

            statusPaths.add(AppConfig.dualWhatsAppNameMixed);
        }

        // Marked before any UI work, so an exception while building views still prevents a rescan
        // on the next resume.
        foldersScanned = true;
        // The fallback label guarantees paths has at least one element, which makes every paths[0]
        // below valid.
        if (statusPaths.size() <= 0) {
            statusPaths.add(AppConfig.whatsAppNameAlt);
        }

        final String[] paths = statusPaths.toArray(new String[0]);
        // A saved index beyond the current list falls back to 0. For example, index 3 saved
        // earlier with only two folders found now selects paths[0].
        int pos = prefs.getInt(selectedKey, 0);
        if (pos < paths.length) {
            typesFilter.setText(paths[pos]);
        } else {
            typesFilter.setText(paths[0]);
        }

        // The dropdown is offered only with two or more labels; with one, its whole input layout
        // is hidden.
        if (paths.length > 1) {
            Log.d("ASD", paths.length + " File Array sioze--" + statusPaths.size());

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.dropdown_item, paths);
            typesFilter.setAdapter(spinnerAdapter);

            typesFilter.setDropDownBackgroundDrawable(
                    ResourcesCompat.getDrawable(activity.getResources(), R.drawable.filter_spinner_dropdown_bg, null)
            );
        } else {
            typesFilterLayout.setVisibility(View.GONE);
        }

        // These two strings set both the tab titles and the number of pager pages, since
        // TabPagerAdapter and the mediator share this list.
        final List<String> labels = new ArrayList<String>();
        labels.add(activity.getString(R.string.images));
        labels.add(activity.getString(R.string.video));
        // Picking entry i rebuilds the pager adapter for that label and saves i, so the same
        // position is restored on the next scan.
        typesFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Moves the text cursor to the start of the field.
                typesFilter.setSelection(0);
                pagerAdapter = new TabPagerAdapter(MainFragment.this, labels, paths[i], folderListener);
                viewPager.setAdapter(pagerAdapter);
                prefs.edit().putInt(selectedKey, i).apply();
            }
        });
        // TYPE_NULL keeps the soft keyboard from opening, so the field acts only as a picker.
        typesFilter.setInputType(InputType.TYPE_NULL);


        if (pos < paths.length) {
            pagerAdapter = new TabPagerAdapter(MainFragment.this, labels, paths[pos], folderListener);
        } else {
            pagerAdapter = new TabPagerAdapter(MainFragment.this, labels, paths[0], folderListener);
        }
        // The adapter must be set before the mediator below, since attach needs the pager to have
        // one.
        viewPager.setAdapter(pagerAdapter);

        // The mediator titles each tab from labels by position and keeps tabs and pages in sync
        // when the adapter is replaced.
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(labels.get(position));
                    }
                }
        ).attach();
    }

    /**
     * Follows the same flow as populateStatusFolders but only tests that each folder exists,
     * without listing its contents. It checks nine locations and skips the three absolute /storage
     * ones. onResume calls it without a permission check.
     */
    public void populateStatusFoldersQuick() {
        // Check which applications have a status folder
        boolean isWAExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists();
        if (isWAExist) {
            statusPaths.add(AppConfig.whatsAppName);

        }
        boolean isWAOldExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/").exists();
        if (isWAOldExist) {
            statusPaths.add(AppConfig.whatsAppNameAlt);
        }
        boolean isWABOldExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/").exists();
        if (isWABOldExist) {
            statusPaths.add(AppConfig.waBusinessName);
        }

        boolean isWANewExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/").exists();
        if (isWANewExist) {
            statusPaths.add(AppConfig.waBusinessNameAlt);
        }

        //LITE
        boolean isParallelLiteExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/").exists();
        if (isParallelLiteExist) {
            statusPaths.add(AppConfig.parallelLiteName);
        }
        //INTL
        boolean isParallelIntlExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/").exists();
        if (isParallelIntlExist) {
            statusPaths.add(AppConfig.parallelLiteNameAlt);
        }
        //GBWHatsApp
        boolean isGBWAExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/").exists();
        if (isGBWAExist) {
            statusPaths.add(AppConfig.gbWhatsAppName);
        }
        File dualAppDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/");
        // Logs the existence check separately, so the directory is tested twice.
        Log.d("ASD", "Dual App--" + dualAppDir.exists());
        if (dualAppDir.exists()) {
            statusPaths.add(AppConfig.dualWhatsAppName);
        }
        boolean isAndroidDualExist = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists();
        if (isAndroidDualExist) {
            statusPaths.add(AppConfig.dualWhatsAppNameMixed);
        }

        // Set before the UI work, as in the full scan.
        foldersScanned = true;
        // Same single-label fallback as the full scan, keeping paths non-empty.
        if (statusPaths.size() <= 0) {
            statusPaths.add(AppConfig.whatsAppNameAlt);
        }

        final String[] paths = statusPaths.toArray(new String[0]);
        // Out-of-range saved indices fall back to the first label here as well.
        int pos = prefs.getInt(selectedKey, 0);
        if (pos < paths.length) {
            typesFilter.setText(paths[pos]);
        } else {
            typesFilter.setText(paths[0]);
        }

        if (paths.length > 1) {
            Log.d("ASD", paths.length + " File Array sioze--" + statusPaths.size());

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, R.layout.dropdown_item, paths);
            typesFilter.setAdapter(spinnerAdapter);

            typesFilter.setDropDownBackgroundDrawable(
                    ResourcesCompat.getDrawable(activity.getResources(), R.drawable.filter_spinner_dropdown_bg, null)
            );
        } else {
            typesFilterLayout.setVisibility(View.GONE);
        }

        // Set before the listener here; the order does not matter because neither step depends on
        // the other.
        typesFilter.setInputType(InputType.TYPE_NULL);

        final List<String> labels = new ArrayList<String>();
        labels.add(activity.getString(R.string.images));
        labels.add(activity.getString(R.string.video));
        typesFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                typesFilter.setSelection(0);
                // Uses the same paths array captured when this scan finished, so later changes to
                // statusPaths do not affect the dropdown's choices.
                pagerAdapter = new TabPagerAdapter(MainFragment.this, labels, paths[i], folderListener);
                viewPager.setAdapter(pagerAdapter);
                prefs.edit().putInt(selectedKey, i).apply();
            }
        });


        if (pos < paths.length) {
            pagerAdapter = new TabPagerAdapter(MainFragment.this, labels, paths[pos], folderListener);
        } else {
            pagerAdapter = new TabPagerAdapter(MainFragment.this, labels, paths[0], folderListener);
        }
        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(labels.get(position));
                    }
                }
        ).attach();
    }

    /**
     * Shows a help dialog that can't be cancelled by back or outside taps; only the ok button
     * closes it. The current dropdown label is appended to the aname text view.
     */
    public void showHowDialog(Activity mContext) {

        // custom dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.how_dialog);

        Button dialogButton = dialog.findViewById(R.id.ok);
        TextView linkTv = dialog.findViewById(R.id.aname);
        // typesFilter is null before onCreateView; afterwards it holds the scan's chosen label, or
        // nothing if no scan has run.
        if (typesFilter != null) {
            linkTv.append(" " + typesFilter.getText());
        }

        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show so the dialog window wraps its content rather than keeping its
        // default width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
