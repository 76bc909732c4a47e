/*
 * Gson reads a banner size written either as a number array or as a width/height object. Null,
 * short, malformed and other JSON shapes all give a zero-by-zero size instead of throwing.
 */
package com.example.cca.model.network_model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class VerticalBannerResolutionDeserializer : JsonDeserializer<VerticalBannerResolution> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VerticalBannerResolution {
        return try {
            when {
                json == null || json.isJsonNull -> VerticalBannerResolution(0, 0)
                json.isJsonArray -> {
                    // Handle array format [width, height]
                    val array = json.asJsonArray
                    // Only the first two elements count, so [1080, 1920, 5] gives 1080 by 1920,
                    // while [1080] falls back to zero by zero.
                    if (array.size() >= 2) {
                        VerticalBannerResolution(
                            array[0].asInt,
                            array[1].asInt
                        )
                    } else {
                        VerticalBannerResolution(0, 0)
                    }
                }
                json.isJsonObject -> {
                    // Handle object format {width: x, height: y}
                    val obj = json.asJsonObject
                    // A missing key becomes 0, so {"width": 1080} yields 1080 by 0.
                    val width = obj.get("width")?.asInt ?: 0
                    val height = obj.get("height")?.asInt ?: 0
                    VerticalBannerResolution(width, height)
                }
                else -> VerticalBannerResolution(0, 0)
            }
        } catch (e: Exception) {
            // Elements that cannot be read as numbers make asInt throw, and this catch returns
            // zero by zero instead.
            VerticalBannerResolution(0, 0)
        }
    }
}
