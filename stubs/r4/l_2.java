// Stand-in for Play Billing's QueryPurchasesParams under its obfuscated name r4.l_2 (static a() is newBuilder).
package r4;

import com.android.billingclient.api.QueryPurchasesParams;

public class l_2 extends QueryPurchasesParams {

    private l_2(String productType) {
        super(productType);
    }

    public static QueryPurchasesParams.Builder a() {
        return newBuilder();
    }
}
