/*
 * Describes one billing product by id and type and builds the matching entry for a product details
 * query.
 */
package com.jalvenor.libraries.nwbilling.model

import com.android.billingclient.api.QueryProductDetailsParams

class NWProduct(
    val id: String,
    val type: String,
    val isConsumable: Boolean = false
) {
    /**
     * Only id and type go into the query entry; isConsumable is not passed on.
     */
    fun toQueryProduct(): QueryProductDetailsParams.Product {
        return QueryProductDetailsParams.Product.newBuilder()
            .setProductId(id)
            .setProductType(type)
            .build()
    }
}
