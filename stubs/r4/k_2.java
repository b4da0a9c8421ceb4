// Stand-in for Play Billing's PurchasesUpdatedListener under its obfuscated name r4.k_2 (p(result, purchases)).
package r4;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public interface k_2 extends PurchasesUpdatedListener {
    void p(BillingResult result, List<Purchase> purchases);

    @Override
    default void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        p(result, purchases);
    }
}
