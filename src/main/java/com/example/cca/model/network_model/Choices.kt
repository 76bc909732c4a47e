package com.example.cca.model.network_model

import java.io.Serializable

/**
 * All fields are mutable and default to empty or zero, so none is null.
 */
data class Choices(
    var text: String = "",
    var index: Int = 0,
    var message: Messages = Messages(),
    var logprobs: String = "",
    var finish_reason: String = "") : Serializable {

    // Returns the finish reason, treating an empty one as "stop"
    fun setFinishReason(): String {
        return if (finish_reason.isEmpty()) "stop" else finish_reason
    }

    /**
     * True only for the exact string "length"; an empty reason gives false.
     */
    fun isFinishLength(): Boolean {
        return finish_reason == "length"
    }
}
