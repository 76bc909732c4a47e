/*
 * Gson model for one entry in the server's model list.
 */
package com.example.cca.network.ollama

import com.google.gson.annotations.SerializedName

data class OllamaModelInfo(
    val name: String,
    val model: String?,
    val size: Long?,
    @SerializedName("modified_at") val modifiedAt: String?
)
