// Stand-in for Play Billing's PurchasesResponseListener under its obfuscated name r4.j_2 (a(result, purchases)).
package r4;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public interface j_2 extends PurchasesResponseListener {
    void a(BillingResult result, List<Purchase> purchases);

    @Override
    default void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        a(result, purchases);
    }
}
