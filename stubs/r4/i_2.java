// Stand-in for Play Billing's ProductDetailsResponseListener under its obfuscated name r4.i_2 (a(result, list)).
package r4;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public interface i_2 extends ProductDetailsResponseListener {
    void a(BillingResult result, List<ProductDetails> productDetailsList);

    @Override
    default void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
        a(result, productDetailsList);
    }
}
