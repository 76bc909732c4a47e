/*
 * Links a product id to its optional subscription entitlement; the id is empty when unset.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ProductEntitlementModel(
    @SerializedName("product_id") val productId: String = "",
    val subscription: SubscriptionEntitlementModel? = null
) : Serializable
