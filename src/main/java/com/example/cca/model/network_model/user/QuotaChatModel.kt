/*
 * Holds the chat quota from the server. Keys map directly, and resetAt stays the raw string.
 */
package com.example.cca.model.network_model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuotaChatModel(
    @SerializedName("remaining")
    val remaining: Int = 0,
    @SerializedName("max")
    val max: Int = 0,
    @SerializedName("reset_at")
    val resetAt: String = "",
    @SerializedName("unlimited")
    val unlimited: Boolean = false
) : Serializable {
    /**
     * Unlimited if the flag is set or both counters are -1, for example remaining=-1 and max=-1.
     */
    val isUnlimited: Boolean
        get() = unlimited || (remaining == -1 && max == -1)
}
