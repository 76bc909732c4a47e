/*
 * Converts RedeemStatusResponse to and from JSON with Moshi, using one boolean adapter for both
 * flags. fromJson notes each key it sees in a bit mask. When both keys arrive it calls the
 * constructor directly; otherwise it passes the mask to a reflective defaults constructor, so
 * missing flags become false.
 */
package com.qonversion.android.sdk.internal.dto.redemption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RedeemStatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RedeemStatusResponse>() {
    /**
     * Index 0 is "consumed" and index 1 is "expired", matching the mask bits cleared below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("consumed", "expired")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "consumed")

    @Volatile
    private var constructorRef: Constructor<RedeemStatusResponse>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RedeemStatusResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RedeemStatusResponse {
        var consumed: Boolean? = false
        var expired: Boolean? = false
        var mask_: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys and their values are skipped, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    consumed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumed",
                            "consumed", reader)
                    mask_ = mask_ and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for either flag throws rather than falling back to false.
                    expired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expired",
                            "expired", reader)
                    mask_ = mask_ and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"consumed":true,"expired":false} clears both bits, since -1 and 0xfffffffe and
        // 0xfffffffd gives 0xfffffffc, so the direct constructor is used.
        if (mask_ == 0xfffffffc.toInt()) {
            return RedeemStatusResponse(
                consumed = consumed!!,
                expired = expired!!,
            )
        } else {
            // The constructor is looked up once by reflection and stored in the volatile
            // constructorRef; a set bit in mask_ makes that parameter take its default of false.
            val localConstructor: Constructor<RedeemStatusResponse> = this.constructorRef ?: RedeemStatusResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(consumed, expired, mask_, null)
        }
    }

    /**
     * Both flags are always written, and a null value throws because this adapter is not
     * null-safe.
     */
    override fun toJson(writer: JsonWriter, value_: RedeemStatusResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consumed")
        booleanAdapter.toJson(writer, value_.consumed)
        writer.name("expired")
        booleanAdapter.toJson(writer, value_.expired)
        writer.endObject()
    }
}
