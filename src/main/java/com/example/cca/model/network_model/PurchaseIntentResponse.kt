/*
 * Wraps the purchase intent id read from JSON, which is an empty string when not set.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PurchaseIntentResponse(
    @SerializedName("purchase_intent_id") val purchaseIntentId: String = ""
) : Serializable
