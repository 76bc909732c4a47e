// Stand-in for the Qonversion SDK's product and its Play store details (SDK not served).
package com.qonversion.android.sdk.dto.products

import java.util.Currency

class QProduct(
    val qonversionId: String,
    val storeId: String?,
    val type: QProductType,
    val subscriptionPeriod: QSubscriptionPeriod? = null,
    val trialPeriod: QSubscriptionPeriod? = null,
    val prettyPrice: String? = null,
    val storeDetails: QProductStoreDetails? = null
) {
    val qonversionID: String get() = qonversionId
    val storeID: String? get() = storeId
}

class QProductStoreDetails(
    val defaultSubscriptionOfferDetails: QProductOfferDetails?,
    val inAppOfferDetails: QProductInAppDetails?,
    val hasIntroOffer: Boolean
)

class QProductOfferDetails(
    val basePlanId: String,
    val offerId: String?,
    val basePlan: QProductPricingPhase?,
    val introPhase: QProductPricingPhase?
)

class QProductInAppDetails(val price: QProductPrice)

class QProductPricingPhase(val price: QProductPrice)

class QProductPrice(val priceAmountMicros: Long, val currency: Currency, val formattedPrice: String)
