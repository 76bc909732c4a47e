/*
 * Models a store entry, a user item or a credit pack per the type constants, optionally backed by
 * a Qonversion product, and maps credit-pack ids to point amounts.
 */
package com.example.cca.model

import com.qonversion.android.sdk.dto.products.QProduct

data class StoreItem(
    val id: String,
    val currentPoint: Long = 0,
    val maxPoint: Long = 0,
    val type: Int,
    val description: String,
    var price: String = "",
    var pointCredit: Int = 0,
    val qProduct: QProduct? = null,
    val entitlementID: String = ""
) {
    companion object {
        const val TYPE_USER = 0
        const val TYPE_CREDIT = 1
    }
}

/**
 * Ids must match exactly; any other id gives 0 credits.
 */
fun getPointCredit(id: String): Int {
    return when (id) {
        "buy_credit_0.99" ->  2000
        "buy_credit_1.99" -> 4000
        "buy_credit_3.99" -> 10000
        "buy_credit_4.99" ->  20000
        else -> 0
    }
}
