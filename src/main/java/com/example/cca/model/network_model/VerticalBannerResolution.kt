/*
 * Gson parses this size through the attached deserializer, and both sides default to zero.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

@JsonAdapter(VerticalBannerResolutionDeserializer::class)
class VerticalBannerResolution(
    val width: Int = 0,
    val height: Int = 0
): Serializable
