package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps a purchase status check. Missing fields default to an empty string or zero image
 * credits.
 */
data class CheckPurchaseStatusResponse(
    @SerializedName("status")
    val status: String = "",

    @SerializedName("purchase_intent_id")
    val purchaseIntentId: String = "",

    @SerializedName("image_credit")
    val imageCredit: Int = 0
): Serializable
