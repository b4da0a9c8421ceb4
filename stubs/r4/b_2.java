// Stand-in for Play Billing's AcknowledgePurchaseResponseListener under its obfuscated name r4.b_2 (a(result)).
package r4;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public interface b_2 extends AcknowledgePurchaseResponseListener {
    void a(BillingResult result);

    @Override
    default void onAcknowledgePurchaseResponse(BillingResult result) {
        a(result);
    }
}
