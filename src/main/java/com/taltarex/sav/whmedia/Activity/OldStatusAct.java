/*
 * Shows saved statuses in one of two fragments, chosen by a stored flag and switched from a
 * toolbar toggle. It also runs a Play Billing purchase check and purchase flow, and a rewarded-ad
 * dialog. onCreate reads preferences, then connects billing. The billing callbacks check in-app
 * purchases first and subscriptions second, and store the outcome under purchaseKey in the same
 * SharedPreferences. The reward dialog can start a subscription purchase, whose result arrives in
 * onPurchasesUpdated. A local broadcast keeps the toolbar reward counter in step with
 * RewardCounter.
 */
package com.taltarex.sav.whmedia.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.taltarex.sav.whmedia.Fragment.OldStatusFragment;
import com.taltarex.sav.whmedia.Fragment.MainFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.push.NotiWorker;
import com.taltarex.sav.whmedia.util.AdHelper;
import com.taltarex.sav.whmedia.util.AppConstants;
import com.taltarex.sav.whmedia.util.AppUtils;
import com.taltarex.sav.whmedia.util.RewardCounter;

import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.AdManager;

import base.BaseActivity;


/**
 * Registered as the BillingClient's PurchasesUpdatedListener in setupBillingClient, so every
 * purchase flow launched from the reward dialog reports back to onPurchasesUpdated here.
 */
public class OldStatusAct extends BaseActivity implements PurchasesUpdatedListener {

    SharedPreferences prefs;
    /**
     * Mirrors the "isoldactive" preference, which defaults to true. It decides which fragment
     * onCreate shows and the switch's starting state, and the switch listener keeps it in step.
     */
    boolean isOldActive;
    String TAG = OldStatusAct.class.getSimpleName();
    FirebaseAnalytics analytics;
    /**
     * Holds the purchase_key string resource. It is filled in onCreate before setupBillingClient
     * runs, because the billing callbacks write to this key.
     */
    String purchaseKey;
    private Dialog rewardDialog;
    private LinearLayout rewardLayout;
    private TextView rewardCountView;
    private AdManager adManager;
    public BillingClient billingClient;
    /**
     * Filled asynchronously by loadSubscriptionDetails. It stays null until product details
     * arrive, and showRewardDialog only wires the buy button when it is non-null.
     */
    ProductDetails subscriptionDetails;
    private boolean isPurchased = false;
    public String pendingSku = "";
    /**
     * The in-app and subscription product ids hold the same string, so both purchase queries look
     * for the same product id under different product types.
     */
    private String inAppSkuId = "com.statusdown.subscribe";
    private String subscriptionSkuId = "com.statusdown.subscribe";


    /**
     * Looks up owned subscriptions. It runs only when the in-app query returns an empty list. A
     * matching purchased subscription is acknowledged if needed and then flagged in prefs. An
     * empty result calls loadSubscriptionDetails instead, so the purchase offer can be shown.
     */
    private void querySubscriptions() {

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                "subs").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                Log.d("ASD", "Item Purchased Already in sub 1>" + result.getResponseCode());
                // A response code of 0 is the value the billing library uses for
                // BillingResponseCode.OK. Any other code leaves prefs and subscriptionDetails
                // untouched.
                if (result.getResponseCode() == 0) {

                    Log.d("ASD", "Purchase sizxe--" + purchases.size());

                    if (purchases.size() > 0) {
                        for (Purchase p : purchases) {
                            // A purchase counts only when it contains the subscription id and its
                            // state is PURCHASED. Pending or unrelated purchases are skipped
                            // without changing prefs.
                            if (p.getProducts().contains(subscriptionSkuId)
                                    &&
                                    p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                // Purchases that are not acknowledged are eventually refunded by
                                // Play. The acknowledgement is fire-and-forget: the empty callback
                                // ignores its result.
                                if (!p.isAcknowledged()) {
                                    // Acknowledge the purchase
                                    AcknowledgePurchaseParams acknowledgePurchaseParams
                                            = AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(p.getPurchaseToken())
                                            .build();
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                        }
                                    });
                                }

                                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                    // Stores the entitlement that onCreate reads on the next start
                                    // as isPurchased. The toast asks for a restart because this
                                    // run has already set up ads and the menu.
                                    prefs.edit().putBoolean(purchaseKey, true).apply();
                                    Toast.makeText(OldStatusAct.this,
                                            getString(R.string.restart_app_ip)
                                            ,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    loadSubscriptionDetails();
                                }

                                Log.d("ASD", "Item Purchased Already sub Yes>" + result.getResponseCode());
                            }

                        }
                    } else {

                        // No subscriptions are owned, so the purchase flag is cleared and the
                        // product details are loaded for the buy button.
                        loadSubscriptionDetails();
                    }
                }

            }
        });

    }

    /**
     * Picks the folder named "Statues" under the app-specific external files directory when
     * external storage is mounted, and under internal files otherwise. The folder is not created
     * here.
     */
    private static File getStatusDir(Context context) {
        String rootDirectory;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootDirectory = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "Statues";
        } else {
            // External storage is not mounted, use internal storage
            rootDirectory = context.getFilesDir().getAbsolutePath() + File.separator + "Statues";
        }

        return new File(rootDirectory);
    }


    /**
     * Returns whole days from start to end, or 0 if either date is null. The result is negative
     * when end comes before start.
     */
    public static int daysBetween(Date start, Date end) {
        int difference;
        if (((start == null) || (end == null))) {
            return 0;
        } else {
            long actualDiff = end.getTime() - start.getTime();
            // The divisor is 86,400,000 ms per day, and integer division truncates. For example, a
            // file modified 7.9 days ago gives 682,560,000 / 86,400,000 = 7, so it does not pass
            // the "> 7" test in onCreate.
            difference = (int) (actualDiff / (24 * 60 * 60 * 1000));
        }

        return difference;
    }


    /**
     * Clears the stored purchase flag first, then asks Play for the subscription's product
     * details. The callback fills subscriptionDetails for later use by showRewardDialog.
     */
    private void loadSubscriptionDetails() {
        prefs.edit().putBoolean(purchaseKey, false).apply();
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(subscriptionSkuId)
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                        // Both the OK code and a non-null list are required. If the list has
                        // several entries, the last one wins, because each pass of the loop
                        // overwrites subscriptionDetails.
                        if (billingResult.getResponseCode() == 0) if (productDetailsList != null) {
                            for (final ProductDetails productDetails : productDetailsList) {
                                subscriptionDetails = productDetails;
                                Log.d("ASD", "Mesd>" + productDetails.getProductId() + "<>" + subscriptionSkuId + "<<");

                            }
                        }
                    }
                }
        );
    }

    /**
     * Posts to the UI thread because billing callbacks may not arrive on it. The dialog shows the
     * fixed restart_app_ip text. The msg argument is not used in the message.
     */
    public void showRestartDialog(String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OldStatusAct.this);
                    // The dialog cannot be cancelled, so the OK button is the only way out, and it
                    // restarts the app.
                    builder.setMessage(Html.fromHtml("<font color='#439b47'>" + getString(R.string.restart_app_ip) + "</font>"))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                    // Relaunches the app from its launcher intent in a new task.
                                    // finishAffinity then closes this activity and the ones below
                                    // it, so the restarted app reads the updated purchase flag
                                    // from scratch.
                                    Intent i = getBaseContext()
                                            .getPackageManager()
                                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    finishAffinity();

                                }
                            });
                    final AlertDialog alert = builder.create();

                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Creates the BillingClient with this activity as the purchase listener and connects. Once
     * setup finishes, it queries in-app purchases, and falls back to querySubscriptions only when
     * that list is empty.
     */
    public void setupBillingClient() {
        Log.d("ASD", "Billing Setup Started");
        // enablePendingPurchases is required by the billing library before build. setListener
        // routes launchBillingFlow results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("ASD", "Billing Setup Finshied---" + billingResult);

                // A one-element array, because the anonymous listener can only capture effectively
                // final locals but still needs to write the flag.
                final boolean[] isPurchasedInApp = {false};
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                        "inapp").build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        Log.d("ASD", "Item Purchased Already in app 1>" + result.getResponseCode());
                        if (result.getResponseCode() == 0) {
                            Log.d("ASD", "In app purchase size--" + purchases.size());
                            if (purchases.size() > 0) {
                                for (Purchase p : purchases) {
                                    // The first purchased in-app match is acknowledged if needed
                                    // and flagged in prefs. The break then stops the loop, so
                                    // later matches are ignored.
                                    if (p.getProducts().contains(inAppSkuId)
                                            &&
                                            p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


                                        if (!p.isAcknowledged()) {
                                            // Acknowledge the purchase
                                            AcknowledgePurchaseParams acknowledgePurchaseParams
                                                    = AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(p.getPurchaseToken())
                                                    .build();
                                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                                }
                                            });
                                        }
                                        isPurchasedInApp[0] = true;
                                        prefs.edit().putBoolean(purchaseKey, true).apply();
                                        Toast.makeText(OldStatusAct.this,
                                                getString(R.string.restart_app_ip),
                                                Toast.LENGTH_LONG).show();
                                        Log.d("ASD", "Item Purchased Already Yes>" + result.getResponseCode());
                                        break;
                                    }
                                }
                            } else {
                                // Subscriptions are only checked when no in-app purchases exist at
                                // all. If the list has entries but none match, the subscription
                                // query and the detail load do not run.
                                OldStatusAct.this.querySubscriptions();
                            }
                        }

                    }
                });

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("ASD", "In App Purchase--- Disconnected");
            }

        });
    }

    /**
     * Builds a new Dialog each call and stores it in rewardDialog, which the click listeners use
     * to dismiss it. The subscription offer part is filled in only when subscriptionDetails has
     * already loaded.
     */
    public void showRewardDialog() {
        rewardDialog = new Dialog(this);
        // Sets the window to full width and a transparent background, so the layout's own shape
        // shows instead of the default dialog frame.
        rewardDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.dialog_reward_ads);
        rewardDialog.setCancelable(true);
        TextView title = rewardDialog.findViewById(R.id.mTvCredit);
        RelativeLayout watchBtn = rewardDialog.findViewById(R.id.btnShowRewardAds);
        ImageView close = rewardDialog.findViewById(R.id.imgClose);
        title.setText("" + AppConstants.REWARD_CREDIT);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.dismiss();
            }
        });

        watchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rewarded ad and its analytics event only happen with internet access. The
                // dialog is dismissed either way.
                if (AppUtils.isInternetAvailable(OldStatusAct.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "Watch Reward ad btn");
                    analytics.logEvent("Button", bundle);
                    AdHelper.showRewardedAd(OldStatusAct.this, "other");
                }
                rewardDialog.dismiss();
            }
        });

        if (subscriptionDetails != null) {
            TextView ip_tit = rewardDialog.findViewById(R.id.ip_tit);
            TextView ip_descr = rewardDialog.findViewById(R.id.ip_descr);
            TextView ip_price = rewardDialog.findViewById(R.id.ip_price);
            TextView buy = rewardDialog.findViewById(R.id.buy);
            // Shows the formatted price of the first pricing phase of the first offer. This
            // assumes the loaded details have at least one offer with one phase.
            ip_price.setText(subscriptionDetails.getSubscriptionOfferDetails().get(0).getPricingPhases()
                    .getPricingPhaseList().get(0).getFormattedPrice());

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.disableViewTemporarily(v);
                    if (subscriptionDetails != null) {
                        // Uses the first offer's token. A null or empty token shows "No Offer" and
                        // launches nothing.
                        String offerToken = subscriptionDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                        if (offerToken == null
                                || offerToken.equals("")) {
                            Toast.makeText(OldStatusAct.this, "No Offer", Toast.LENGTH_SHORT).show();
                        } else {
                            // Bundles the product details and offer token into flow params.
                            // launchBillingFlow opens Play's purchase UI, and the outcome comes
                            // back through onPurchasesUpdated.
                            ImmutableList productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(subscriptionDetails)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                    );
                            BillingFlowParams bp = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                            if (billingClient != null) {
                                billingClient.launchBillingFlow(OldStatusAct.this, bp);
                            }

                        }
                    }
                    // Dismissed whether or not a flow was launched, so the purchase UI is not left
                    // behind this dialog.
                    rewardDialog.dismiss();
                }
            });
        }


        rewardDialog.show();


    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("ASD", "Purchase Updated");

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.d("ASD", "Item Purchased Successs");
                    // Writes the same key as purchaseKey by reading the resource again. Pending
                    // purchases skip this branch, so the flag is only set for completed ones.
                    prefs.edit().putBoolean(getString(R.string.purchase_key), true).apply();
                    Toast.makeText(OldStatusAct.this, getString(R.string.restart_app_ip), Toast.LENGTH_LONG).show();
                    showRestartDialog("");
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "Subscribe");
                    analytics.logEvent("Button", bundle);
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                            }
                        });
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to do when the user cancels the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // handle already purchased
            prefs.edit().putBoolean(getString(R.string.purchase_key), true).apply();
            // The already-owned case gets its purchase flag in the line above and a restart prompt
            // here, the same as a fresh purchase.
            Toast.makeText(OldStatusAct.this, getString(R.string.purchased), Toast.LENGTH_LONG).show();
            showRestartDialog("");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_status);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        isOldActive = prefs.getBoolean("isoldactive", true);
        isPurchased = prefs.getBoolean(getString(R.string.purchase_key), false);
        analytics = FirebaseAnalytics.getInstance(this);
        purchaseKey = getString(R.string.purchase_key);

        setupBillingClient();
        if (!isPurchased) AdHelper.initAds(this, "init");

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Tints the stock back arrow white with SRC_ATOP so it shows against the toolbar.
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);

            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.older_status) + " </font>"));
        }

        FragmentTransaction tr;
        // In the default old-status mode, OldStatusFragment is shown and the status folder is left
        // untouched.
        if (isOldActive) {
            tr = getSupportFragmentManager().beginTransaction();
            tr.replace(R.id.fragment_container, new OldStatusFragment());

        } else {
            // With old mode off, files in the status folder whose last modification is more than 7
            // whole days ago are deleted before MainFragment is shown. listFiles returns null if
            // the folder is missing, which skips the loop.
            File[] files = getStatusDir(this).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    try {
                        // Each file is checked in its own try, so a failure on one file does not
                        // stop the cleanup of the rest.
                        if (daysBetween(new Date(files[i].lastModified()), new Date(System.currentTimeMillis())) > 7) {
                            if (files[i].exists()) {
                                files[i].delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            tr = getSupportFragmentManager().beginTransaction();
            tr.replace(R.id.fragment_container, new MainFragment());

        }
        // The transaction is committed once after either branch picks its fragment.
        tr.commit();

        // Registered so rewardReceiver refreshes the toolbar counter whenever REWARD_COUNT_ACTION
        // is broadcast locally.
        LocalBroadcastManager.getInstance(this).registerReceiver(rewardReceiver,
                new IntentFilter(AppConstants.REWARD_COUNT_ACTION));

        // The listener's state callback is empty. The manager is registered here and unregistered
        // in onDestroy.
        adManager = new AdManager(this, new AdManager.Listener() {
            @Override
            public void onStateChanged(boolean isDialShowing) {

            }
        });
        adManager.register(this, adManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.old_menu, menu);
        menu.findItem(R.id.myswitch).setActionView(R.layout.switch_layout);

        SwitchCompat switchAB = menu.findItem(R.id.myswitch).getActionView().findViewById(R.id
                .switchForActionBar);
        // Starts from isOldActive so the switch matches the fragment onCreate chose.
        switchAB.setChecked(isOldActive);
        switchAB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor edit = prefs.edit();
                FragmentTransaction tr;
                if (isChecked) {
                    // Turning on saves the flag, shows OldStatusFragment and schedules NotiWorker
                    // as unique work named "copier".
                    edit.putBoolean("isoldactive", true).apply();
                    tr = getSupportFragmentManager().beginTransaction();
                    tr.replace(R.id.fragment_container, new OldStatusFragment());
                    tr.commit();

                    // schedule the periodic worker
                    WorkManager mWorkManager = WorkManager.getInstance();
                    Constraints myConstraints = new Constraints.Builder()
                            .setRequiresCharging(false)
                            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                            .build();

                    // Runs every 2 hours with no charging or network requirement. The REPLACE
                    // policy swaps any existing "copier" schedule, so toggling on repeatedly never
                    // stacks duplicate workers.
                    PeriodicWorkRequest myWorkRequest =
                            new PeriodicWorkRequest.Builder(NotiWorker.class, 2,
                                    TimeUnit.HOURS).addTag("copier").setConstraints(myConstraints).build();
                    mWorkManager.enqueueUniquePeriodicWork("copier", ExistingPeriodicWorkPolicy.REPLACE, myWorkRequest);

                } else {
                    // Turning off saves the flag, cancels the "copier" work by the same unique
                    // name, and shows MainFragment. The 7-day cleanup only runs at the next
                    // onCreate, not here.
                    edit.putBoolean("isoldactive", false).apply();

                    // cancel the periodic worker
                    WorkManager.getInstance().cancelUniqueWork("copier");

                    tr = getSupportFragmentManager().beginTransaction();
                    tr.replace(R.id.fragment_container, new MainFragment());
                    tr.commit();
                }

                // Kept in step with the saved flag, so a re-created menu shows the switch in the
                // right state.
                isOldActive = isChecked;


            }
        });


        MenuItem item = menu.findItem(R.id.idRewardCount);
        item.setActionView(R.layout.layout_reward_count);
        rewardLayout = item.getActionView().findViewById(R.id.mLlReward);
        rewardCountView = menu.findItem(R.id.idRewardCount).getActionView()
                .findViewById(R.id.mTvRewardCount);
        // Reads the current count keyed by REWARD_COUNT_ACTION. rewardReceiver refreshes it later
        // with the same call.
        rewardCountView.setText("" + RewardCounter.getInstance(this).getCount(AppConstants.REWARD_COUNT_ACTION));

        // Filled from resources only on first use. The static value then stays set for later
        // menus.
        if (AppConstants.REWARDED_INTERSTITIAL_ID == null) {
            AppConstants.REWARDED_INTERSTITIAL_ID = getString(R.string.rewarded_interstial_id);
        }

        // The reward counter is shown only for users not flagged as purchased, and only when the
        // rewarded id is not the string "1".
        if (!isPurchased
                && !AppConstants.REWARDED_INTERSTITIAL_ID.equals("1")) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        // Opens the reward dialog only with internet access. Otherwise a no-internet toast is
        // shown.
        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isInternetAvailable(OldStatusAct.this)) {
                    showRewardDialog();
                } else {
                    Toast.makeText(OldStatusAct.this,
                                    getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        return true;
    }

    /**
     * Refreshes the counter on the UI thread. The try also covers the time before
     * onCreateOptionsMenu has set rewardCountView, when the call would throw on null.
     */
    private final BroadcastReceiver rewardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        rewardCountView.setText("" + RewardCounter.getInstance(OldStatusAct.this)
                                .getCount(AppConstants.REWARD_COUNT_ACTION));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            adManager.unregister(this, adManager);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.refreshOnResume(this);
    }
}
