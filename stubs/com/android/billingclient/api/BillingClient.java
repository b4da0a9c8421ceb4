// Stand-in for Play Billing's BillingClient (old SkuDetails and new ProductDetails APIs): the connection succeeds, nothing is owned unless a test puts it in place, a purchase flow ends unpaid; replies come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final String PREFS = "billing_owned_for_test";

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context.getApplicationContext();
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test hook, called by nothing in the app: makes the store report the product as owned by this
     * installation (an acknowledged purchase).
     */
    public static void putOwnedProductForTest(Context context, String productType, String productId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> owned = new HashSet<>(prefs.getStringSet(productType, Collections.emptySet()));
        owned.add(productId);
        prefs.edit().putStringSet(productType, owned).commit();
    }

    private Set<String> ownedIds(String productType) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(productType, Collections.emptySet());
    }

    private List<Purchase> owned(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String id : ownedIds(productType)) {
            purchases.add(new Purchase(id));
        }
        return purchases;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    /**
     * onBillingServiceDisconnected is never called here, so the connection is never lost.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(owned(skuType));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = owned(params.productType);
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /**
     * Every requested id comes back with details, even one the store does not sell; the library
     * leaves unknown ids out of the list.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * As with SKUs, each requested product is returned, whether the store knows it or not.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /** The flow opens and the user leaves it without paying; an already owned product is reported as such. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = ownedIds(params.productType).contains(params.productId)
                ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.USER_CANCELED;
        main.post(() -> purchasesListener.onPurchasesUpdated(result(code), null));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = false;
        for (String type : new String[]{SkuType.INAPP, ProductType.SUBS}) {
            for (Purchase purchase : owned(type)) {
                owned |= purchase.getPurchaseToken().equals(params.purchaseToken);
            }
        }
        int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Neither a null listener nor a skipped enablePendingPurchases() is checked here; the
         * library's build() throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
