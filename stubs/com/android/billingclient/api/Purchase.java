// Stand-in for Google Play Billing's Purchase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    /**
     * Play Billing also has UNSPECIFIED_STATE 0; this stub lacks it.
     */
    public interface PurchaseState { int PURCHASED = 1; int PENDING = 2; }

    private final String orderId;
    private final String productId;
    private final int state;

    Purchase(String orderId, String productId, int state) { this.orderId = orderId; this.productId = productId; this.state = state; }

    /** Order id. */
    public String a() { return orderId; }

    /** Product ids. */
    public List<String> c() { return Collections.singletonList(productId); }

    /** State (PurchaseState). */
    public int d() { return state; }
}
