/*
 * Pages through a list of media paths with one SlideFragment per path. After a slide reports a
 * finished download, a dialog appears that offers rating, an in-house ad and, on its OK button, an
 * interstitial ad. The constructor may start three loads: an interstitial through
 * primaryLoadCallback, the in-house ad list through fetchAdInfo, and always the category list
 * through loadCategories. Results are kept in static AppConfig fields, so they outlive this
 * adapter. Interstitial loading chains: a failed primary load may try a backfill unit, and
 * dismissing a shown ad requests the primary unit again.
 */
package com.taltarex.sav.whmedia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.error.VolleyError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import com.taltarex.sav.whmedia.Fragment.SlideFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import org.apache.commons.text.StringEscapeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter implements SlideFragment.OnDownloadCompleteListener {

    ArrayList<String> paths;
    Activity activity;
    SharedPreferences prefs;
    FirebaseAnalytics analytics;
    String basePath = "";
    /**
     * Gates the constructor's interstitial request. It is cleared when an interstitial is shown
     * and set again when one is dismissed.
     */
    boolean canShowAd = true;
    boolean hideAds = false;
    /**
     * Index of the page to mark as current. getItem uses it once and then resets it to -1.
     */
    int selectedPosition = -1;
    /**
     * Position in AppConfig.inHouseAds of the next in-house ad to show. It wraps back to 0 after
     * the last one.
     */
    int inHouseAdIndex = 0;
    /**
     * Number of OK presses to skip before the next interstitial. It starts at 0, so the first OK
     * press with a loaded ad shows that ad.
     */
    int interstitialCountdown = 0;
    public PreviewPagerAdapter(FragmentManager fm, Activity activity, ArrayList<String> path, boolean hideAds, int selectedPosition, FirebaseAnalytics analytics) {
        super(fm);
        this.paths = path;
        this.activity = activity;
        this.hideAds = hideAds;
        this.selectedPosition = selectedPosition;
        // A private preferences file named after the package. It holds "review", "updomain",
        // "main_lang" and "user_id".
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        this.analytics = analytics;
        basePath = "public/ap";
        if (!hideAds) {
            // The interstitial is requested only when slideDownBack equals 2. The ad unit id falls
            // back to a string resource when AppConfig has none.
            if(AppConfig.slideDownBack==2L){
                if(AppConfig.idSlideDown == null){
                    AppConfig.idSlideDown=this.activity.getString(R.string.adm_slide_down);
                }
                // canShowAd is always true here for a new instance. primaryLoadCallback is a field
                // initializer, so it is already set even though it is declared further down. A
                // request starts only if no ad is cached and the shared flag allows it, which
                // avoids duplicate loads across instances.
                if(canShowAd) {
                    if (AppConfig.interstitialAd == null && AppConfig.shouldLoadInterstitial) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(this.activity, AppConfig.idSlideDown, adRequest, primaryLoadCallback);
                    }
                }
            }
        }

        if (!hideAds) {
            // The in-house list is fetched only while AppConfig.inHouseAds is still null.
            // showDownloadDialog retries the fetch if this one yields nothing.
            if (AppConfig.downDiaIH) {
                if (AppConfig.inHouseAds == null) {
                    fetchAdInfo();
                }
            }
        }
        // Categories are requested on every construction, whatever hideAds is.
        loadCategories();
    }

    /**
     * Posts the category request. The response fills AppConfig.categories and stores
     * "updomain" in prefs.
     */
    private void loadCategories() {
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.tagCategoriesUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONObject data = new JSONObject(json);
                            int status = data.getInt("status");
                            // "updomain" is read before the status check. If it is missing,
                            // getString throws and categories stays unchanged, even when
                            // status is 1.
                            String upDomain = data.getString("updomain");
                            prefs.edit().putString("updomain", upDomain).apply();
                            if (status == 1) {
                                AppConfig.categories = data.getJSONArray("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Empty strings are sent when the language or user id were never stored.
                String language = prefs.getString("main_lang", "");
                String userId = prefs.getString("user_id", "");
                Log.d("ASD", "Language Cat--" + language);
                params.put("keyword", AppConfig.keyword);
                params.put("categories_id", "21");
                params.put("languges", language);
                params.put("user_id", userId);
                return params;
            }
        };
        // Uses an 8000 ms initial timeout, one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
        // This request goes through the shared VolleySingleton queue. fetchAdInfo builds a new
        // queue per call instead.
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    private String hostName() {
        return "media";
    }

    private String getBasePath() {
        return basePath;
    }

    private void fetchAdInfo() {
        // The URL is built from a string resource, hostName() and basePath. The request POSTs
        // api_token and place "2".
        Request<String> request = new StringRequest(Request.Method.POST,
                activity.getString(R.string.urr) + "api." + hostName() + ".example/" + getBasePath() + "ps_info2",
                new Listener<String>() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onResponse(String json) {
                        Log.d("ASD", "responce....." + json);
                        try {
                            JSONObject data = new JSONObject(json);
                            // status is compared as a string here. Any other status or a parse
                            // error leaves inHouseAds null, so the next dialog calls fetchAdInfo
                            // again.
                            if (data.getString("status").equals("1")) {
                                AppConfig.inHouseAds = data.getJSONArray("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        new Bundle().putString("NotFound", "Start");
                        volleyError.printStackTrace();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_token", AppConfig.keyword);
                params.put("place", "2");
                return params;
            }
        };
        // Caching is turned off, so every call reaches the server.
        request.setShouldCache(false);
        Volley.newRequestQueue(activity).add(request);
    }

    /**
     * Inflates one ad unit into the dialog's native_ad_container and fills it from
     * AppConfig.inHouseAds. The caller must check that the list is non-null first.
     */
    private void showInHouseAd(View view, AlertDialog dialog) {
        LinearLayout adContainer = view.findViewById(R.id.native_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.inhous_ad_unit, adContainer, false);
        adContainer.addView(adLayout);
        TextView titleView = adLayout.findViewById(R.id.native_ad_title);
        TextView bodyView = adLayout.findViewById(R.id.native_ad_body);
        ImageView iconView = adLayout.findViewById(R.id.native_ad_icon);
        ImageView mediaView = adLayout.findViewById(R.id.native_ad_media);
        Button actionButton = adLayout.findViewById(R.id.native_ad_call_to_action);
        try {
            // The entry is read before the index advances. With 3 ads, successive dialogs from
            // this adapter show entries 0, 1, 2, 0.
            JSONObject item = AppConfig.inHouseAds.getJSONObject(inHouseAdIndex);
            // Cycle through the in-house ads on each dialog
            if (++inHouseAdIndex >= AppConfig.inHouseAds.length()) {
                inHouseAdIndex = 0;
            }
            String name = item.getString("name");
            // Text with an unpaired surrogate is left unset, so the layout's default text stays.
            // Otherwise, Java escape sequences in the server text are turned into real characters.
            if (hasValidSurrogates(name)) {
                titleView.setText(StringEscapeUtils.unescapeJava(name));
            }
            String description = item.getString("description");
            if (hasValidSurrogates(description)) {
                bodyView.setText(StringEscapeUtils.unescapeJava(description));
            }
            String iconLink = item.getString("icon_link");
            String bannerUrl = item.getString("banner_url");
            String packageName = item.getString("package");
            // An empty link skips the image load and leaves the layout's own image.
            if (!iconLink.equals("")) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(iconLink)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(R.drawable.loading)).into(iconView);
            }
            if (!bannerUrl.equals("")) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(bannerUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(R.drawable.loading)).into(mediaView);
            }
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    try {
                        // Any exception from starting the store intent, such as no app handling
                        // it, is swallowed. Logging and dismissal still run.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    } catch (Exception ignored) {
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("Place", "Dialog");
                    bundle.putString("Name", packageName);
                    analytics.logEvent("Ads", bundle);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is shown for a null or finishing activity, because a dialog on a finishing activity
     * cannot get a valid window.
     */
    private void showDownloadDialog(ViewGroup group) {
        if (activity != null && !activity.isFinishing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.down_dialog, group, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            // The window background is made transparent so only the inflated layout's own
            // background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView rateText = view.findViewById(R.id.textrat);
            SimpleRatingBar ratingBar = view.findViewById(R.id.stars);
            // After any rating, later dialogs hide the rating row.
            if (prefs.getBoolean("review", false)) {
                ratingBar.setVisibility(View.GONE);
                rateText.setVisibility(View.GONE);
            }
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar bar, float rating, boolean fromUser) {
                    // A rating of 3 or below opens an email chooser addressed to support, with the
                    // app version in the subject. Anything above 3 asks for a review. For example,
                    // 3.0 leads to email and 3.5 to the review request.
                    if (rating <= 3.0F) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.fromParts("mailto", AppConfig.supportEmail, null));
                        String versionName;
                        try {
                            // If the package lookup fails, the version part of the subject is
                            // empty.
                            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            versionName = "";
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Status Downloader " + versionName);
                        activity.startActivity(Intent.createChooser(intent, "Send email..."));
                    } else {
                        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
                        // The in-app review flow is tried only on API 21 or newer. Older devices
                        // go straight to the store page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                                @Override
                                public void onComplete(Task<ReviewInfo> task) {
                                    if (task.isSuccessful()) {
                                        ReviewInfo info = task.getResult();
                                        Log.d("ASD", "Review--" + info);
                                        reviewManager.launchReviewFlow(activity, info).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> flowTask) {
                                                Log.d("ASD", "Complete Review--" + flowTask.toString());
                                            }
                                        });
                                    } else {
                                        // When review info cannot be obtained, the market: scheme
                                        // is tried first, and the web store page is opened if no
                                        // app handles it.
                                        try {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                                        } catch (ActivityNotFoundException e) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + activity.getPackageName())));
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + activity.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                        + activity.getPackageName())));
                            }
                        }
                    }
                    // Runs right after either branch starts its intent or request, without waiting
                    // for its result. This is what hides the rating row next time.
                    prefs.edit().putBoolean("review", true).apply();
                    dialog.dismiss();
                }
            });
            // The "rate" view only closes the dialog.
            view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    dialog.dismiss();
                    // The interstitial is shown once the counter runs down to zero
                    if (interstitialCountdown == 0) {
                        // If the countdown is 0 but no ad is loaded, nothing changes and the next
                        // OK press tries again.
                        if (AppConfig.interstitialAd != null) {
                            AppConfig.sendDecision(activity.getPackageName(),
                                    activity.getString(R.string.pub_id));
                            AppConfig.interstitialAd.show(activity);
                            // Drops the used ad and marks that a fresh interstitial may be
                            // requested, so the same one is never shown twice.
                            AppConfig.interstitialAd = null;
                            AppConfig.shouldLoadInterstitial = true;
                            canShowAd = false;
                            // The long setting is truncated to int. Example with backSingleInter
                            // 2: one press shows the ad and sets 2, the next two presses count
                            // 2→1→0, and the fourth press shows the next ad if one is loaded.
                            interstitialCountdown = (int) AppConfig.backSingleInter;
                        }
                    } else {
                        interstitialCountdown = interstitialCountdown - 1;
                    }
                }
            });
            // If in-house ads are on but the list has not loaded yet, this dialog shows none. A
            // fetch is started for the next dialog.
            if (!hideAds && AppConfig.downDiaIH) {
                if (AppConfig.inHouseAds != null) {
                    Log.d("ASD", "Ad Not Loaded");
                    showInHouseAd(view, dialog);
                } else {
                    fetchAdInfo();
                }
            }
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // The dialog cannot be closed with back or an outside tap, only by its buttons or a
            // rating.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onDownloadComplete(ViewGroup group) {
        showDownloadDialog(group);
    }

    @Override
    public int getCount() {
        // A null path list yields zero pages.
        if (paths != null) {
            return paths.size();
        }
        return 0;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Fragment states are not kept in the saved bundle
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_POSITION", position);
        bundle.putString("path", paths.get(position));
        // Example with selectedPosition 4: the first getItem(4) sets "iscurrent" to true and
        // resets the field to -1. Any later rebuild of page 4 gets false.
        if (selectedPosition == position) {
            bundle.putBoolean("iscurrent", true);
            selectedPosition = -1;
        } else {
            bundle.putBoolean("iscurrent", false);
        }
        SlideFragment fragment = new SlideFragment();
        // Each page gets this adapter as its listener, so any slide can trigger the download
        // dialog.
        fragment.setDownloadListener(this);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Returns false if the text contains an unpaired surrogate
    boolean hasValidSurrogates(String text) {
        // Example: a high surrogate followed by a low one passes. A low surrogate at index 0, or a
        // high surrogate as the last character, fails. An empty string returns true.
        for (int index = 0; index < text.length(); index++) {
            if (Character.isLowSurrogate(text.charAt(index)) && (index == 0 || !Character.isHighSurrogate(text.charAt(index - 1)))
                    || Character.isHighSurrogate(text.charAt(index))
                    && (index == text.length() - 1 || !Character.isLowSurrogate(text.charAt(index + 1)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A failure here is ignored, so no further load happens until a constructor or a dismissal
     * requests one.
     */
    InterstitialAdLoadCallback backfillLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            AppConfig.interstitialAd = ad;
            // Clearing shouldLoadInterstitial stops other instances' constructors from requesting
            // another ad while this one is cached.
            AppConfig.shouldLoadInterstitial = false;
            AppConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    // After dismissal, the primary unit is loaded again with primaryLoadCallback,
                    // restarting the primary-then-backfill chain.
                    canShowAd = true;
                    if (activity != null) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, AppConfig.idSlideDown, adRequest, primaryLoadCallback);
                    }
                }
            });
        }
    };
    /**
     * On failure, the backfill unit from a string resource is tried, but only when
     * AppConfig.backfill is set.
     */
    InterstitialAdLoadCallback primaryLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (activity != null) {
                if(AppConfig.backfill) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, activity.getString(R.string.bf_adm_slide_down), adRequest, backfillLoadCallback);
                }
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            AppConfig.interstitialAd = ad;
            AppConfig.shouldLoadInterstitial = false;
            AppConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    // The callback belongs to the adapter that loaded the ad. It resets that
                    // adapter's canShowAd and uses its activity for the next load, even if another
                    // adapter showed the ad.
                    canShowAd = true;
                    if (activity != null) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, AppConfig.idSlideDown, adRequest, primaryLoadCallback);
                    }
                }
            });
        }
    };

}
