/*
 * Converts RedeemResponse to and from JSON with Moshi. fromJson records in a bit mask which of the
 * two keys appeared. When both did, it uses the plain constructor; otherwise it uses a reflective
 * constructor that applies the Kotlin defaults for the missing ones.
 */
package com.qonversion.android.sdk.internal.dto.redemption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RedeemResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RedeemResponse>() {
    /**
     * Key order fixes the selectName indices: 0 for "redeemed", 1 for "app_uid".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("redeemed", "app_uid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "redeemed")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appUid")

    @Volatile
    private var constructorRef: Constructor<RedeemResponse>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RedeemResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RedeemResponse {
        var redeemed: Boolean? = false
        var appUid: String? = null
        // All bits start set, and reading a field clears its bit, so a bit still set means that
        // parameter should take its default.
        var mask_: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for "redeemed" throws instead of becoming false.
                    redeemed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redeemed",
                            "redeemed", reader)
                    mask_ = mask_ and 0xfffffffe.toInt()
                }
                1 -> {
                    appUid = nullableStringAdapter.fromJson(reader)
                    mask_ = mask_ and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffffffc only when bits 0 and 1 were both cleared, that is, when both keys
        // were present.
        if (mask_ == 0xfffffffc.toInt()) {
            return RedeemResponse(
                redeemed = redeemed!!,
                appUid = appUid,
            )
        } else {
            // For {"redeemed":true} the mask stays 0xfffffffe, so the defaults constructor sets
            // appUid to null; the reflective lookup is cached in constructorRef.
            val localConstructor: Constructor<RedeemResponse> = this.constructorRef ?: RedeemResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(redeemed, appUid, mask_, null)
        }
    }

    /**
     * Both keys are written every time; a null appUid is emitted only if the writer serializes
     * nulls.
     */
    override fun toJson(writer: JsonWriter, value_: RedeemResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redeemed")
        booleanAdapter.toJson(writer, value_.redeemed)
        writer.name("app_uid")
        nullableStringAdapter.toJson(writer, value_.appUid)
        writer.endObject()
    }
}
