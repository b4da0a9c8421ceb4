/*
 * Builds the settings screen: preference switches, help, legal, share and feedback links, cache
 * clearing, a shortcut that opens a chat for a number that isn't saved as a contact, and a card
 * that sells a single in-app item. onAttach stores the host activity. onCreateView then opens the
 * package-named SharedPreferences, binds every view and attaches the listeners. The first time the
 * page becomes visible, setUserVisibleHint connects billing, logs a page view and may show the
 * autostart prompt. This path needs onCreateView to have run already. Billing either hides the
 * card for an owned item or fills it with a price and keeps the SkuDetails for the Buy button.
 * Purchases made through that flow come back to onPurchasesUpdated, which saves the ownership flag
 * and acknowledges the purchase.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taltarex.sav.whmedia.HowItWork;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.push.FileObserverService;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener in connectBilling, so results of the
 * purchase flow are delivered to onPurchasesUpdated on this instance.
 */
public class SettingsFragment extends Fragment implements PurchasesUpdatedListener {
    /**
     * Last entry from the price query, assigned inside the query callback. It stays null until
     * that query succeeds, and while it is null the Buy button starts no billing flow.
     */
    SkuDetails skuDetails;

    /**
     * Private preferences file named after the package. It holds the alert, service, opt_ads and
     * night keys, plus the boolean whose key is the purchase_key string resource.
     */
    SharedPreferences preferences;
    /**
     * Set in onAttach and cleared in onDetach. Almost every listener and billing callback
     * dereferences it, so they rely on the fragment still being attached when they run.
     */
    AppCompatActivity activity;
    EditText phoneNumberEdit;
    Spinner sprCountry;

    /**
     * Each switch mirrors one preference: backgroundSwitch maps to "service" ("on"/"off"),
     * switchAds to "opt_ads", and switchNight to "night".
     */
    SwitchCompat backgroundSwitch, switchAds, switchNight;
    LinearLayout clearCacheLayout;

    /**
     * Hidden whenever an owned purchase is found or adFree is true. It is made visible only by a
     * successful price query for the matching SKU.
     */
    CardView purchase_card;
    TextView purchase_desc, purchase_price, purchase_title;

    /**
     * Rebuilt on every connectBilling call. The Buy button and the acknowledgement in
     * onPurchasesUpdated both use whichever client was built last.
     */
    private BillingClient billingClient;

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing the host lets the detached activity be collected; any callback that runs after
        // this sees a null activity.
        activity = null;
    }

    ImageView whatsAppChatButton, businessChatButton;

    private FirebaseAnalytics analytics;
    /**
     * Digits of the spinner's current label, rebuilt in onItemSelected. It stays empty until a
     * selection is reported, and while it is empty both chat buttons stop with a toast.
     */
    String countryCode = "";
    /**
     * Overwritten with Build.MANUFACTURER both in onCreateView and inside the autostart checks,
     * before each comparison.
     */
    String manufacturer;
    /**
     * Read once in onCreateView from the purchase flag. It decides whether the Buy listener is
     * attached or the purchase card is hidden at once.
     */
    boolean adFree = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("ASD", "Setting Visible to user" + isVisibleToUser);
        // visibleLogged limits this block to the first time this instance becomes visible, so
        // billing connects, the page view is logged and the autostart prompt is considered once
        // per instance.
        if (isVisibleToUser && !visibleLogged) {
            // connectBilling and showAutoStartDialog read preferences, analytics and the purchase
            // views assigned in onCreateView, so this path requires the view to exist already.
            connectBilling();
            visibleLogged = true;

            Bundle bundle = new Bundle();
            bundle.putString("Page", "Settings Frag");
            analytics.logEvent("PageView", bundle);

            showAutoStartDialog();
        }
    }
    /**
     * Per-instance flag: a recreated fragment starts at false again and repeats the first-visible
     * work, including a fresh billing connection.
     */
    boolean visibleLogged = false;

    private void showAutoStartDialog() {
        // "alert" defaults to "yes" and becomes "no" only after OK is pressed and no exception
        // occurs, so the prompt returns on later first-visible calls until then.
        if (!preferences.getString("alert", "yes").equals("yes")){
            return;
        }

        // The dialog appears only when a settings screen for the detected manufacturer resolves on
        // this device; otherwise the method does nothing.
        if (hasAutoStartActivity()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(activity.getString(R.string.provide_perm));
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        Intent intent = new Intent();
                        // Builds the same component intent as hasAutoStartActivity, with the same
                        // five case-insensitive manufacturer branches. The two chains must change
                        // together, or the check and the launch would target different screens.
                        if ("xiaomi".equalsIgnoreCase(manufacturer = Build.MANUFACTURER)) {
                            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                        } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                        } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        }

                        // Resolution is checked again before starting, so a screen that has gone
                        // missing is skipped instead of throwing.
                        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {
                            startActivity(intent);
                        }

                        // Saved after the launch attempt whether or not a screen opened. An
                        // exception earlier in the try skips this save and leaves the prompt
                        // enabled.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("alert", "no");
                        editor.apply();

                    } catch (Exception e){
                        Log.e("exc" , String.valueOf(e));
                    }
                    // Dismissal is outside the try, so the dialog closes even when launching or
                    // saving fails.
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    // Checks whether a manufacturer-specific autostart settings screen is available
    public boolean hasAutoStartActivity() {
        try {
            Intent intent = new Intent();
            // The first comparison also stores Build.MANUFACTURER into the field. Matching ignores
            // case, so "XIAOMI" and "xiaomi" select the same branch.
            if ("xiaomi".equalsIgnoreCase(manufacturer = Build.MANUFACTURER)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // MATCH_ALL asks the package manager not to filter the results, so any installed
            // matching activity counts as available.
            if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {
                return true;
            }
        } catch (Exception e) {
            // Any exception is logged and reported as false, the same as a screen that isn't
            // found.
            Log.e("exc", String.valueOf(e));
        }
        return false;
    }

    /**
     * Fills the dialling-code spinner and preselects the row for the SIM or locale country. It
     * then wires the two buttons that open a chat for the entered number in the regular or the
     * business app.
     */
    private void setupWhatsAppSection() {
        // countrycode supplies the visible spinner labels and countryname the ISO codes used for
        // lookup; preselection assumes both arrays share the same indexes.
        final String[] dialCodeLabels = getResources().getStringArray(R.array.countrycode);
        List<String> isoCountryCodes = Arrays.asList(getResources().getStringArray(R.array.countryname));
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // An empty SIM ISO falls back to the locale country. Example: SIM ISO "de" is uppercased
        // to "DE", and its index in countryname becomes the spinner row.
        String countrySimCard = tm.getSimCountryIso();
        if(countrySimCard.length() == 0)
            countrySimCard = getResources().getConfiguration().locale.getCountry();

        int countryCodePosition = 0;
        // A country not present in countryname keeps position 0.
        if (isoCountryCodes.contains(countrySimCard.toUpperCase())) {
            countryCodePosition = isoCountryCodes.indexOf(countrySimCard.toUpperCase());
        }

        sprCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Reads the label from the spinner's first displayed child, not from the adapter.
                // If that child isn't laid out yet it is null, and countryCode keeps its old
                // value.
                TextView selectedView = (TextView) parentView.getChildAt(0);
                if (selectedView != null) {
                    String selectedText = selectedView.getText().toString();
                    countryCode = "";
                    // Keep only the digits of the selected dialling code
                    for (char c: selectedText.toCharArray()) {
                        // Example: a label such as "DE (+49)" leaves countryCode as "49". Letters,
                        // spaces and symbols are dropped.
                        if (Character.isDigit(c)) {
                            countryCode = countryCode + c;
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, dialCodeLabels);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        sprCountry.setAdapter(adapter);

        // countrySimCard is empty only when both the SIM and the locale gave nothing. Then the
        // first row is used, which is also the default position chosen above.
        if(countrySimCard.length() != 0) {
            sprCountry.setSelection(countryCodePosition);
        } else {
            sprCountry.setSelection(0);
        }

        whatsAppChatButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PackageManager packageManager = activity.getPackageManager();

                String text = phoneNumberEdit.getText().toString();
                // Joins the code digits and the raw text. Example: code "49" and text "151 234"
                // give "49151 234", which stripSeparators turns into "49151234".
                String phoneNumber = countryCode + text;

                // Checks run in order: missing country code, then empty text, then text longer
                // than 15 characters. Each failure returns before any launch or analytics event.
                if (countryCode.length() == 0){
                    Toast.makeText(activity, activity.getString(R.string.select_country), Toast.LENGTH_SHORT).show();
                    return;
                }

                if(text.length() == 0){
                    phoneNumberEdit.setError(getString(R.string.description));
                    return;
                }

                // The 15-character cap counts the raw text, including spaces or dashes, not only
                // digits.
                if(text.length() > 15){
                    phoneNumberEdit.setError(getString(R.string.error));
                    return;
                }


                try {
                    Intent waIntent = new Intent(Intent.ACTION_MAIN);
                    // Targets a fixed conversation activity by component. If that app isn't
                    // installed, startActivity throws, and the catch shows the "not available"
                    // toast.
                    waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    // The jid extra is the separator-free number followed by the messaging
                    // service's user domain.
                    waIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumber) + "@s.whatsapp.net");
                    startActivity(waIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.avail_whatsapp), Toast.LENGTH_SHORT).show();
                }

                // Logged after the try, so failed launches are counted as well as successful ones.
                Bundle bundle = new Bundle();
                bundle.putString("Button", "UnSaved Open");
                analytics.logEvent("SettingBT", bundle);
            }
        });

        businessChatButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PackageManager packageManager = activity.getPackageManager();

                String text = phoneNumberEdit.getText().toString();
                String phoneNumber = countryCode + text;

                if (countryCode.length() == 0){
                    Toast.makeText(activity, activity.getString(R.string.select_country), Toast.LENGTH_SHORT).show();
                    return;
                }

                if(text.length() == 0){
                    phoneNumberEdit.setError(getString(R.string.description));
                    return;
                }

                if(text.length() > 15){
                    phoneNumberEdit.setError(getString(R.string.error));
                    return;
                }


                try {
                    Intent waIntent = new Intent(Intent.ACTION_MAIN);
                    // Same flow as the other button; only the target package and the analytics
                    // label differ.
                    waIntent.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.Conversation"));
                    waIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumber) + "@s.whatsapp.net");
                    startActivity(waIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.avail_whatsapp), Toast.LENGTH_SHORT).show();
                }

                Bundle bundle = new Bundle();
                bundle.putString("Button", "UnSaved Open Bizz");
                analytics.logEvent("SettingBT", bundle);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AppCompatActivity host is stored; any other host leaves activity null for the
        // listeners that use it.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    /**
     * Deletes the app's internal cache directory, including the directory itself. All exceptions
     * are swallowed, so callers learn nothing about success.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {}
    }


    /**
     * Depth-first delete: children are removed first because File.delete only removes empty
     * directories. The first child that fails aborts with false and leaves the rest in place.
     * Null, or a path that is neither a file nor a directory, returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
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
     * Static, so any Context can show it. The negative button only closes the dialog.
     */
    public static void showRateDialog(final Context context) {
        AlertDialog.Builder alertRated = new AlertDialog.Builder(context);
        alertRated.setTitle(R.string.app_ratings_prompt_title);

        alertRated.setMessage(R.string.app_ratings_prompt_message)
                .setNegativeButton(R.string.app_ratings_prompt_rate_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The market scheme opens the store listing for this package. If nothing handles
                // it, the exception is ignored and the click has no visible effect.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(goToMarket);
                } catch (Exception ignored) {}
            }
        });

        AlertDialog alert = alertRated.create();
        alert.show();
    }

    /**
     * Each call builds a new client with this fragment as the purchase listener. The billing
     * library requires enablePendingPurchases before build.
     */
    public void connectBilling(){
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this).build();
        // Resolved once here, because the setup callback runs later and needs the same preference
        // key.
        final String purchase_key = activity.getString(R.string.purchase_key);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("ASD", "Billing Setup Finshied---"+billingResult);
                // Reads the owned in-app purchases synchronously from the client's cache. It runs
                // whatever response code setup returned.
                Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                boolean item_purchased = false;
                List<Purchase> list = purchaseResult.getPurchasesList();
                if (list!=null){
                    for (Purchase p : purchaseResult.getPurchasesList()) {
                        // An owned matching SKU writes the flag, hides the card and logs analytics
                        // on every connect, so the flag comes back whenever local preferences have
                        // lost it.
                        if (p.getSku().equals("com.statsdown.adfree")) {
                            Log.d("ASD", "Item Purchased Already in 1");
                            preferences.edit().putBoolean(purchase_key, true).apply();
                            purchase_card.setVisibility(View.GONE);

                            Bundle bundle = new Bundle();
                            bundle.putString("Button", "Purchased");
                            analytics.logEvent("SettingBT", bundle);

                            item_purchased = true;
                        }
                    }
                }

                // The price lookup runs only when nothing matching is owned and setup returned OK.
                if (!item_purchased && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    final List<String> skuList = new ArrayList<>();
                    skuList.add("com.statsdown.adfree");

                    SkuDetailsParams.Builder pr = SkuDetailsParams.newBuilder();
                    pr.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(pr.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            Log.d("ASD", "Price----"+billingResult);

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){
                                for (SkuDetails skuDetails: skuDetailsList) {
                                    // Each returned entry overwrites the field; with one SKU
                                    // requested, it ends up holding that entry. The card is shown
                                    // only when the SKU matches.
                                    SettingsFragment.this.skuDetails = skuDetails;

                                    if ("com.statsdown.adfree".equals(skuDetails.getSku())) {
                                        purchase_card.setVisibility(View.VISIBLE);
                                        purchase_desc.setText(skuDetails.getDescription());
                                        purchase_price.setText(skuDetails.getPrice());
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here, so skuDetails keeps whatever value it already
                // had.
                Log.d("ASD", "In App Purchase--- Disconnected");
            }
        });

    }

    /**
     * Receives the outcome of launchBillingFlow for the client built in connectBilling.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("ASD", "Purchase Updated");

        // Results that aren't OK, or a null list, leave the flag, the card and adFree unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("com.statsdown.adfree")) {
                    Log.d("ASD", "Item Purchased Successs");
                    // This flag is what onCreateView reads into adFree. The toast asks the user to
                    // restart the app instead of changing other state here.
                    preferences.edit().putBoolean(activity.getString(R.string.purchase_key), true).apply();
                    purchase_card.setVisibility(View.GONE);

                    if (activity != null)
                        Toast.makeText(activity, activity.getString(R.string.restart_app_ip), Toast.LENGTH_LONG).show();

                    // Only unacknowledged purchases are acknowledged, so a purchase delivered
                    // again isn't acknowledged twice. The response is not inspected.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {}
                        });
                    }
                }
            }
        } else {
            billingResult.getResponseCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Binds all views before any listener runs. setupWhatsAppSection and the switch handlers
        // below use these fields.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        phoneNumberEdit = view.findViewById(R.id.editText);
        sprCountry = view.findViewById(R.id.countryCodePicker);
        whatsAppChatButton = view.findViewById(R.id.button);
        businessChatButton = view.findViewById(R.id.buttonB);
        purchase_title = view.findViewById(R.id.ip_tit);
        clearCacheLayout=view.findViewById(R.id.lin_cache);
        purchase_desc = view.findViewById(R.id.ip_descr);
        purchase_price = view.findViewById(R.id.ip_price);
        purchase_card =view.findViewById(R.id.ip_card);
        backgroundSwitch =  view.findViewById(R.id.switch_background);
        switchAds =  view.findViewById(R.id.switch_opt);
        switchNight = view.findViewById(R.id.switch_night);

        // Analytics and preferences are first assigned here, so every listener and
        // setUserVisibleHint depend on this method having run.
        analytics = FirebaseAnalytics.getInstance(activity);

        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // false means the Buy listener is attached below; true hides the purchase card
        // immediately.
        adFree = preferences.getBoolean(activity.getString(R.string.purchase_key), false);

        View priv = view.findViewById(R.id.priv);
        priv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyUrl));
                // resolveActivity returns null when no app can open the URL, and the click is then
                // ignored.
                if(intent.resolveActivity(activity.getPackageManager()) != null){
                    startActivity(intent);
                }
            }
        });

        View tos = view.findViewById(R.id.termsof);
        tos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.termsUrl));
                if(intent.resolveActivity(activity.getPackageManager()) != null){
                    startActivity(intent);
                }
            }

        });

        view.findViewById(R.id.action_howworks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent how = new Intent(activity, HowItWork.class);
                startActivity(how);

                Bundle bundle = new Bundle();
                bundle.putString("Button", "How works");
                analytics.logEvent("SettingBT", bundle);
            }
        });

        view.findViewById(R.id.rate_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateDialog(activity);
                Bundle bundle = new Bundle();
                bundle.putString("Button", "Rate");
                analytics.logEvent("SettingBT", bundle);
            }
        });

        view.findViewById(R.id.share_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text is fixed apart from this package name, which is appended to the
                // store link.
                String shareBody = "Status Downloader for WhatsApp https://play.google.com/store/apps/details?id="+activity.getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App"));

                Bundle bundle = new Bundle();
                bundle.putString("Button", "Share");
                analytics.logEvent("SettingBT", bundle);
            }
        });

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs synchronously on the UI thread. The toast appears whether or not deletion
                // succeeded, because clearCache returns nothing.
                clearCache(activity);
                Toast.makeText(activity, activity.getString(R.string.cache_clred), Toast.LENGTH_LONG).show();

                Bundle bundle = new Bundle();
                bundle.putString("Button", "Clear Cache");
                analytics.logEvent("SettingBT", bundle);
            }
        });

        view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String app_version = "";
                try {
                    // If the package lookup fails, the subject ends with an empty version string.
                    app_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // A mailto Uri with ACTION_SENDTO limits the chooser to apps that handle email
                // addresses.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", AppConfig.supportEmail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Status Downloader " + app_version);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

                Bundle bundle = new Bundle();
                bundle.putString("Button", "Feedback");
                analytics.logEvent("SettingBT", bundle);
            }
        });

        // Called only after views, analytics and preferences are bound, because the spinner
        // listener and both chat buttons use them.
        setupWhatsAppSection();

        if (!adFree) {
            // Analytics is logged even while skuDetails is null; in that case no billing flow
            // starts.
            view.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    if (skuDetails != null) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails).build();
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("Button", "Buy");
                    analytics.logEvent("SettingBT", bundle);
                }
            });
        } else purchase_card.setVisibility(View.GONE);

        manufacturer = android.os.Build.MANUFACTURER;
        // Switch states are restored before their listeners are attached, so restoring them
        // neither rewrites preferences nor starts or stops the service.
        if (preferences.getString("service", "off").equals("on")) { backgroundSwitch.setChecked(true); }
        else { backgroundSwitch.setChecked(false); }

        if (preferences.getBoolean("opt_ads", false)) { switchAds.setChecked(true); }
        else { switchAds.setChecked(false); }

        switchAds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferences.edit().putBoolean("opt_ads", true).apply();
                    // Checked means the user opted out of personalised ads and maps to
                    // NON_PERSONALIZED consent; unchecked maps back to PERSONALIZED.
                    ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                } else {
                    preferences.edit().putBoolean("opt_ads", false).apply();
                    ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
                }
            }
        });
        if (preferences.getBoolean("night", false)) { switchNight.setChecked(true); } else { switchNight.setChecked(false); }
        switchNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int mode = AppCompatDelegate.MODE_NIGHT_NO;
                if (isChecked) {
                    preferences.edit().putBoolean("night", true).apply();
                    mode = AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    preferences.edit().putBoolean("night", false).apply();
                }
                // setDefaultNightMode applies app-wide and can recreate running AppCompat
                // activities, so this fragment may be rebuilt right after the toggle.
                AppCompatDelegate.setDefaultNightMode(mode);
            }
        });
        backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("service", "on");
                    editor.apply();

                    // Started with an action string. The off branch stops it with stopService on
                    // an intent for the same class.
                    Intent startIntent = new Intent(activity, FileObserverService.class);
                    startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                    activity.startService(startIntent);
                    Bundle bundle = new Bundle();
                    bundle.putString("Button", "Service On");
                    analytics.logEvent("SettingBT", bundle);

                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("service", "off");
                    editor.apply();

                    Intent startIntent = new Intent(activity, FileObserverService.class);
                    startIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
                    activity.stopService(startIntent);
                    Bundle bundle = new Bundle();
                    bundle.putString("Button", "Service Off");

                    analytics.logEvent("SettingBT", bundle);
                }
            }
        });

        // Resets the service's static counters to zero each time this view is created.
        FileObserverService.imageCount = 0;
        FileObserverService.videoCount = 0;

        Intent intent = activity.getIntent();
        // Only logs when extras are present; the extras are not read anywhere else here.
        if (intent.getExtras() != null) Log.v("tagsas","fvhehgivhrtg");
        return view;
    }
}
