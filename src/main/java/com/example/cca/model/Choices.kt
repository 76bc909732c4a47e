/*
 * Serializable API choice with text, message and finish reason, plus checks on that reason.
 */
package com.example.cca.model

import java.io.Serializable

data class Choices(
    var text: String = "",
    var index: Int = 0,
    var message: Messages = Messages(),
    var logprobs: String = "",
    var finish_reason: String = ""
) : Serializable {
    fun isFinishLength(): Boolean {
        return finish_reason == "length"
    }

    /**
     * Returns "stop" when finish_reason is empty, otherwise the reason itself; the field is left
     * unchanged.
     */
    fun setFinishReason(): String {
        return if (finish_reason.isEmpty()) "stop" else finish_reason
    }
}
