// Stand-in for Google Play Billing's ProductDetails (obfuscated name e; ProductDetails is its alias).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class e {
    private final String id;
    private final String type;

    e(String id, String type) { this.id = id; this.type = type; }

    /** Product id. */
    public String c() { return id; }

    /** Offer of an in-app product; null for a subscription. */
    public OneTimePurchaseOfferDetails b() { return BillingClient.SkuType.INAPP.equals(type) ? new OneTimePurchaseOfferDetails() : null; }

    /** Offers of a subscription; null for an in-app product. */
    public List<SubscriptionOfferDetails> e() {
        return BillingClient.SkuType.SUBS.equals(type) ? Collections.singletonList(new SubscriptionOfferDetails("offer:" + id)) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        /** Formatted price. */
        public String a() { return "$1.99"; }
    }

    public static final class SubscriptionOfferDetails {
        private final String token;

        SubscriptionOfferDetails(String token) { this.token = token; }

        /** Offer token. */
        public String a() { return token; }
    }
}
