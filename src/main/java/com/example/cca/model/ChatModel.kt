/*
 * Chat entry with content, a type and flags; it reports whether its finish reason was "length".
 */
package com.example.cca.model

open class ChatModel(
    var content: String = "",
    var type: Int = 0,
    var finish_reason: String? = "",
    var isDone: Boolean = false,
    var isIAP: Boolean = false,
    var isAds: Boolean = false
) {
    fun isFinishLength(): Boolean {
        return finish_reason == "length"
    }

    /** The property form the first home's list reads. */
    val isFinishLength: Boolean
        /**
         * The JVM name keeps this getter from clashing with the isFinishLength() method of the
         * same signature.
         */
        @JvmName("isFinishLengthValue") get() = isFinishLength()
}
