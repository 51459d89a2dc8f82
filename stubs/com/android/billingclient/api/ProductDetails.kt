// Stand-in for Google Play Billing's ProductDetails: the same type as e.
package com.android.billingclient.api

typealias ProductDetails = e
