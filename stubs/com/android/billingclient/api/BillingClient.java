// Stand-in for Google Play Billing's BillingClient (names as the app calls them): connects, lists the
// asked products at one price, and has no purchase unless a test recorded one (recordPurchase).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import playbilling.BillingSetupListener;
import playbilling.ConnectionStateListener;
import playbilling.QueryPurchaseHistoryParams;

public final class BillingClient {
    public interface BillingResponseCode { int OK = 0; int USER_CANCELED = 1; }

    public interface SkuType { String INAPP = "inapp"; String SUBS = "subs"; }

    public interface ProductDetailsResponseListener { void onProductDetailsResponse(BillingResult result, List<e> list); }

    public interface PurchaseHistoryResponseListener { void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list); }

    // Ids of the in-app products a test recorded as bought
    private static final List<String> purchased = new ArrayList<>();
    private final ConnectionStateListener listener;

    private BillingClient(ConnectionStateListener listener) { this.listener = listener; }

    /** Test hook: the user owns the in-app product from now on. */
    public static void recordPurchase(String productId) { purchased.add(productId); }

    /** Test hook: forgets the recorded purchases. */
    public static void clearPurchases() { purchased.clear(); }

    public static Builder c(Context context) { return new Builder(); }

    /** Starts the connection: setup succeeds. */
    public void g(BillingSetupListener setupListener) {
        post(() -> setupListener.onBillingSetupFinished(ok()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<e> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new e(p.id, p.type));
        l.onProductDetailsResponse(ok(), list);
    }

    /** Purchase history of the type. */
    public void e(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        if (SkuType.INAPP.equals(params.getProductType())) for (String id : purchased) list.add(new PurchaseHistoryRecord(id));
        l.onPurchaseHistoryResponse(ok(), list);
    }

    /** Ends unpaid unless the product's purchase was recorded; then the purchase is delivered. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String id = params.products.get(0).details.c();
        if (!purchased.contains(id)) return new BillingResult(BillingResponseCode.USER_CANCELED, "purchase not completed");
        List<Purchase> list = new ArrayList<>();
        list.add(new Purchase(UUID.randomUUID().toString(), id, Purchase.PurchaseState.PURCHASED));
        post(() -> listener.onPurchasesUpdated(ok(), list));
        return ok();
    }

    private static BillingResult ok() { return new BillingResult(BillingResponseCode.OK, ""); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static final class Builder {
        private ConnectionStateListener listener;

        public Builder d(ConnectionStateListener listener) { this.listener = listener; return this; }

        /** Enables pending purchases. */
        public Builder b() { return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }
}
