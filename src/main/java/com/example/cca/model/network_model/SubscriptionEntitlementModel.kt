/*
 * Holds a subscription's current period type and renewal state, both read from snake_case JSON
 * keys.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SubscriptionEntitlementModel(
    @SerializedName("current_period_type")
    val currentPeriodType: String = "",
    @SerializedName("renew_state")
    val renewState: String = ""
) : Serializable
