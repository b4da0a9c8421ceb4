// Stand-in for Play Billing's BillingClientStateListener under its obfuscated name r4.f_2 (a(result) setup finished, b() disconnected).
package r4;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public interface f_2 extends BillingClientStateListener {
    void a(BillingResult result);

    void b();

    @Override
    default void onBillingSetupFinished(BillingResult result) {
        a(result);
    }

    @Override
    default void onBillingServiceDisconnected() {
        b();
    }
}
