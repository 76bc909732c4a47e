/*
 * Immutable record of one store purchase option, pairing its store, offer and base-plan ids with
 * currency, price, intro price and Qonversion product type.
 */
package com.example.cca.manager.qonversion_iap.model

import com.qonversion.android.sdk.dto.products.QProductType
import java.util.Currency

data class PurchaseDetails(
    val storeId: String,
    val offerId: String,
    val basePlanId: String,
    val purchaseOptionId: String? = null,
    val currency: Currency,
    val priceMicros: Double,
    val priceFormat: String = "",
    val typePurchase: QProductType,
    val priceIntroMicros: Double,
)
