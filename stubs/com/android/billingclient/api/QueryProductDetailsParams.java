// Stand-in for Play Billing's QueryProductDetailsParams: the products to look up (a() newBuilder/build, b(list) setProductList; Product builder b(id) setProductId, c(type) setProductType).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder a() {
        return newBuilder();
    }

    public static class Builder {
        private List<Product> products = new ArrayList<>();

        public Builder setProductList(List<Product> products) {
            this.products = new ArrayList<>(products);
            return this;
        }

        public Builder b(List<Product> products) {
            return setProductList(products);
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(products);
        }

        public QueryProductDetailsParams a() {
            return build();
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder a() {
            return newBuilder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder b(String productId) {
                return setProductId(productId);
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Builder c(String productType) {
                return setProductType(productType);
            }

            public Product build() {
                return new Product(productId, productType);
            }

            public Product a() {
                return build();
            }
        }
    }
}
