// Stand-in for Play Billing's AcknowledgePurchaseParams under its obfuscated name r4.a_2 (static b() is newBuilder; builder b(token) setPurchaseToken, a() build).
package r4;

import com.android.billingclient.api.AcknowledgePurchaseParams;

public class a_2 extends AcknowledgePurchaseParams {

    a_2(String purchaseToken) {
        super(purchaseToken);
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
