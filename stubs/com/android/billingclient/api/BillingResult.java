// Stand-in for Google Play Billing's BillingResult.
package com.android.billingclient.api;

public final class BillingResult {
    private final int code;
    private final String message;

    BillingResult(int code, String message) { this.code = code; this.message = message; }

    /** Debug message. */
    public String a() { return message; }

    /** Response code (BillingClient.BillingResponseCode). */
    public int b() { return code; }
}
