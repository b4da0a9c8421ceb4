/*
 * Lets the user choose the app language from a list and, unless a purchase is stored, shows a
 * native ad below it. attachBaseContext applies the system locale and then any saved language. It
 * also records the system language name that onResume uses to preselect a row when nothing was
 * chosen. The current row lives in the static LanguageAdapter.selectedIndex, and Done saves its
 * code and index through RewardCounter and restarts into MainActivity. loadNativeAd picks a layout
 * by screen height; on the tall path a failed request passes to ExitAdFailedListener, whose
 * backfill listeners reuse shimmerLayout, analytics and populateNativeAdView.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppController;
import com.taltarex.sav.whmedia.util.AppConstants;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.RewardCounter;
import com.taltarex.sav.whmedia.util.AppUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import adapter.LanguageAdapter;
import listener.RecyclerItemListener;
import model.Language;

public class LanguagesActivity extends AppCompatActivity {

    /**
     * Holds the last ad loaded by the short-screen path. While it is set, loadNativeAd skips a new
     * request and shows this ad directly.
     */
    NativeAd nativeAd;
    /**
     * analytics and shimmerLayout are package-private because ExitAdFailedListener and the
     * backfill listeners use them directly.
     */
    FirebaseAnalytics analytics;
    ShimmerFrameLayout shimmerLayout;
    ProgressBar progressBar;
    private ArrayList<Language> languages;
    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private TextView titleView;
    private ImageView backButton;
    public ImageView doneButton;
    private LanguagesActivity activity;
    private Resources resources;
    /**
     * Display name of the system language, set in attachBaseContext. It stays English if that
     * method fails before reaching the assignment.
     */
    private String systemLanguage = "English";
    SharedPreferences prefs;
    /**
     * Read from the package-named preferences under purchase_key. When true, no native ad is
     * loaded and no pending exit ad is shown.
     */
    boolean isPurchased = false;

    @Override
    protected void attachBaseContext(Context newBase) {

        try {
            Resources res = newBase.getResources();
            Configuration config = res.getConfiguration();
            // From API 24 the configuration holds a locale list whose first entry is the primary
            // locale; older versions expose a single locale field.
            Locale systemLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? config.getLocales().get(0)
                    : config.locale;
            Locale.setDefault(systemLocale);
            config.setLocale(systemLocale);
            Context systemLocaleApplied = newBase.createConfigurationContext(config);
            // Because the default locale was just set to this same locale, the name comes out in
            // that language itself: a fr-FR system gives français, which onResume compares with
            // array_app_languages.
            systemLanguage = systemLocale.getDisplayLanguage();

            // A choice saved by onDoneClicked overrides the system locale; an empty string means
            // nothing has been saved yet.
            String lang = RewardCounter.getInstance(AppController.getInstance().getApplicationContext()).getString("selected_language", "");
            if (!TextUtils.isEmpty(lang))
                systemLocaleApplied = AppUtils.setLocale(systemLocaleApplied, lang);
            super.attachBaseContext(systemLocaleApplied);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        activity = this;
        resources = getResources();
        analytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();

        params.putString("Page", "LanguageChoose");
        analytics.logEvent("PageView", params);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        isPurchased = prefs.getBoolean(getString(R.string.purchase_key), false);

        progressBar = findViewById(R.id.mProgressBar);

        titleView = findViewById(R.id.mTvTitle);
        titleView.setSelected(true);

        backButton = findViewById(R.id.mImgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Coming from the main screen hides Back and shows the pending exit ad once. Clearing
        // AppConstants.exitAd stops it from showing again.
        if (AppUtils.source.equalsIgnoreCase("MAIN")) {
            backButton.setVisibility(View.GONE);

            if (!isPurchased) {
                if (AppConstants.exitAd != null) {

                    AppConstants.exitAd.show(this);
                    AppConstants.exitAd = null;
                }
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
        }

        recyclerView = findViewById(R.id.mRvLanguages);

        doneButton = findViewById(R.id.mImgDone);
        doneButton.setOnClickListener(this::onDoneClicked);

        setupLanguageList();

        // shimmerLayout must be assigned before loadNativeAd runs, because both ad paths and
        // ExitAdFailedListener stop it.
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        if (!isPurchased) {
            shimmerLayout.startShimmer();
            loadNativeAd();
        } else {
            shimmerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both scroll helpers read the static selectedIndex, so they follow whatever row is selected
     * when the delayed post runs.
     */
    private void scrollToSelectedLanguage() {
        recyclerView.smoothScrollToPosition(LanguageAdapter.selectedIndex);
    }

    private void scrollToSelectedLanguageOnResume() {
        recyclerView.smoothScrollToPosition(LanguageAdapter.selectedIndex);
    }

    private void onDoneClicked(View view) {

        AppUtils.hideKeyboard(view);

        // Nothing happens unless the list is filled and a row is selected; -1 marks no selection.
        if (languages.size() > 0 && LanguageAdapter.selectedIndex != -1) {
            progressBar.setVisibility(View.VISIBLE);

            Bundle params = new Bundle();
            params.putString("PageView", "Languages Screen Done Btn");
            analytics.logEvent("Details", params);

            // Applies the chosen code now. The saved copy below is what attachBaseContext
            // reapplies when a later instance of this screen starts.
            AppUtils.setLocale(activity, languages.get(LanguageAdapter.selectedIndex).getCode());

            RewardCounter.getInstance(activity).putString("selected_language", languages.get(LanguageAdapter.selectedIndex).getCode());
            RewardCounter.getInstance(activity).putBoolean("language_selected_first_time", Boolean.TRUE);
            // setupLanguageList restores this index as the selected row next time.
            RewardCounter.getInstance(activity).putInt("selected_language_index", LanguageAdapter.selectedIndex);


            // Finishing the existing main screen, together with finishAffinity, makes the app
            // continue in a new MainActivity instance rather than return to the old one.
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
            Intent intent = new Intent(activity, MainActivity.class);
            // Cleared so the next languages screen's onCreate finds no exit ad to show.
            AppConstants.exitAd = null;
            startActivity(intent);
            finishAffinity();
        }
    }

    private void loadNativeAd() {
        // The unit id is resolved once and kept in AppConstants, and the paid-event logging below
        // reports this same id.
        if (AppConstants.nativeAdUnitId == null) {
            AppConstants.nativeAdUnitId = getString(R.string.lang_native);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Height in dp decides the layout. For example, 2400 px at density 3.0 is 800 dp, which is
        // above 653, so the tall ad_unified view with shimmer and backfill is used; 1920 px at 3.0
        // is 640 dp and takes the short path.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        if (dpHeight > 653) {

            // Inflated before the request so that ExitAdFailedListener can hand this same view to
            // a backfill ad.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            AdLoader adLoader = new AdLoader.Builder(this, AppConstants.nativeAdUnitId)
                    .withAdListener(new ExitAdFailedListener(this, adView, frameLayout))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd ad) {
                            Log.d("ASD", "Main Exit Loaded");

                            // Paid impressions of the primary ad are logged with the primary unit
                            // id.
                            ad.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    Bundle params = new Bundle();
                                    params.putLong("valuemicros", adValue.getValueMicros());
                                    params.putString("currency", adValue.getCurrencyCode());
                                    params.putInt("precision", adValue.getPrecisionType());
                                    params.putString("adunitid", AppConstants.nativeAdUnitId);
                                    analytics.logEvent("paid_ad_impression", params);
                                }
                            });

                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            populateNativeAdView(ad, adView);
                            // The frame is emptied before adding so that repeated loads never
                            // stack ad views.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    })
                    .build();

            // Only this path checks AppConfig.adsAvailable; the shorter-screen path loads regardless.
            if (AppConfig.adsAvailable)
                adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // The short path drops the shimmer at once and has no backfill: a failure is only
            // logged, and the frame stays empty.
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            AdLoader adLoader1 = new AdLoader.Builder(this, AppConstants.nativeAdUnitId)
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("ASD", "Exit Main Error--" + loadAdError.getMessage());

                        }
                    })
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd ad) {
                            Log.d("ASD", "Main Exit Loaded");
                            // Kept in the field so a later call to this method can show the ad
                            // without making another request.
                            nativeAd = ad;

                            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    Bundle params = new Bundle();
                                    params.putLong("valuemicros", adValue.getValueMicros());
                                    params.putString("currency", adValue.getCurrencyCode());
                                    params.putInt("precision", adValue.getPrecisionType());
                                    params.putString("adunitid", AppConstants.nativeAdUnitId);
                                    analytics.logEvent("paid_ad_impression", params);
                                }
                            });
                            Log.e("unifiedNativeAd", "not null");
                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_unified_exit, null);
                            populateNativeAdView(nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }


                    })

                    .build();
            // loadAd returns before the ad arrives, so right after a new request nativeAd is still
            // null below and the else branch runs. Only an ad loaded earlier is shown here.
            if (nativeAd == null) {
                adLoader1.loadAd(new AdRequest.Builder().build());
            }

            if (nativeAd != null) {
                Log.e("unifiedNativeAd", "not null");
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_exit, null);
                populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            } else {
                Log.e("unifiedNativeAd", "null");
            }
        }
    }

    /**
     * Binds the ad's assets into a NativeAdView inflated from ad_unified or ad_unified_exit, so
     * both layouts need the ad_media, ad_headline, ad_body, ad_call_to_action and ad_app_icon ids.
     * It is package-private so BackfillAdLoadedListener can reuse it.
     */
    final void populateNativeAdView(@NonNull NativeAd nativeAd, @NonNull NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The asset views are registered with the NativeAdView before any content is set, so the
        // getters below return them.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body or call to action is made INVISIBLE and keeps its space, while a missing
        // icon is made GONE and its space collapses.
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

        // Called last, once every asset view holds its content, to attach the ad to the view.
        adView.setNativeAd(nativeAd);
    }

    private void setupLanguageList() {

        // A one-column grid behaves as a vertical list. Disabling motion splitting stops two rows
        // from taking touches at the same time.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false));
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        languages = new ArrayList<>();
        // flagArray and the array_app_languages, array_app_languages_in_text and
        // array_app_languages_codes arrays are parallel by index. array_app_languages may hold at
        // most nine entries, or flagArray[i] goes out of bounds, and the other two arrays need at
        // least as many entries as it.
        int[] flagArray = {R.drawable.ic_flag_uk, R.drawable.ic_flag_indonasian, R.drawable.ic_flag_india, R.drawable.ic_flag_france, R.drawable.ic_flag_portugues, R.drawable.ic_flag_india, R.drawable.ic_flag_russian, R.drawable.ic_flag_india, R.drawable.ic_flag_india};
        for (int i = 0; i < resources.getStringArray(R.array.array_app_languages).length; i++) {
            Language language = new Language();
            language.setFlag(flagArray[i]);
            language.setName(resources.getStringArray(R.array.array_app_languages)[i]);
            language.setNameInText(resources.getStringArray(R.array.array_app_languages_in_text)[i]);
            language.setCode(resources.getStringArray(R.array.array_app_languages_codes)[i]);
            languages.add(language);
        }

        // Both item callbacks are empty, so a row click does no work in this activity; Done reads
        // LanguageAdapter.selectedIndex instead.
        adapter = new LanguageAdapter(activity, languages, new RecyclerItemListener() {

            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public void onItemLongClick(View view, final int position) {

            }
        }, R.layout.item_language);

        recyclerView.setAdapter(adapter);

        // Restores the row saved by onDoneClicked, defaulting to 0 when nothing is saved;
        // notifyDataSetChanged then redraws the rows to match.
        LanguageAdapter.selectedIndex = RewardCounter.getInstance(activity).getInt("selected_language_index", 0);
        adapter.notifyDataSetChanged();

        // Delayed 500 ms to give the list time to lay out before it scrolls.
        new Handler().postDelayed(this::scrollToSelectedLanguage, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 0 with no saved language counts as no choice. The system language name is matched
        // case-insensitively against array_app_languages. On a match that row is preselected.
        if (LanguageAdapter.selectedIndex == 0 && TextUtils.isEmpty(RewardCounter.getInstance(activity).getString("selected_language", ""))) {
            // The loop does not stop at a match, so with duplicate names the last one wins, and
            // each match posts its own delayed scroll.
            for (int i = 0; i < resources.getStringArray(R.array.array_app_languages).length; i++) {
                if (systemLanguage.equalsIgnoreCase(resources.getStringArray(R.array.array_app_languages)[i])) {
                    LanguageAdapter.selectedIndex = i;
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(this::scrollToSelectedLanguageOnResume, 500);
                }
            }
        }
    }
}
