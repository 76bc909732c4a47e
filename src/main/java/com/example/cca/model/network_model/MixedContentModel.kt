/*
 * Serializable text and URL pair for one piece of mixed content, both empty by default.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MixedContentModel(
    val text: String = "",
    val url: String = "",
) : Serializable
