package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

/** Purchase outcome: success, message, the purchases. */
typealias SkuPurchaseResult = (Boolean, String, List<Purchase>) -> Unit

/** Product query outcome: success, message, the products' details. */
typealias SkuQueryResult = (Boolean, String, List<ProductDetails>) -> Unit

/** Purchase history outcome: success, message, the history records. */
typealias DetailQueryResult = (Boolean, String, List<PurchaseHistoryRecord>) -> Unit
