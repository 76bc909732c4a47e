/*
 * Holds a redeem reply: whether the token was redeemed, plus an optional app user id.
 */
package com.qonversion.android.sdk.internal.dto.redemption

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RedeemResponse(
    @Json(name = "redeemed") val redeemed: Boolean = false,
    @Json(name = "app_uid") val appUid: String? = null
)
