// Stand-in for Google Play Billing's QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) { this.products = products; }

    public static Builder a() { return new Builder(); }

    public static final class Builder {
        private List<Product> products = new ArrayList<>();

        /** The asked products. */
        public Builder b(List<Product> products) { this.products = products; return this; }

        /**
         * Play Billing rejects an empty product list here; this stub checks nothing.
         */
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(products); }
    }

    public static final class Product {
        final String id;
        final String type;

        private Product(String id, String type) { this.id = id; this.type = type; }

        public static Builder a() { return new Builder(); }

        public static final class Builder {
            private String id;
            private String type;

            /** Product id. */
            public Builder b(String id) { this.id = id; return this; }

            /** Product type (BillingClient.SkuType). */
            public Builder c(String type) { this.type = type; return this; }

            /**
             * Play Billing requires id and type; stub allows null.
             */
            public Product build() { return new Product(id, type); }
        }
    }
}
