/*
 * Serializable request body holding a timestamp, signature, model name, message history and
 * optional text or image. Defaults fill unset fields: os is Android, and vip is "1" or "0" from
 * Config.isPurchased(), which is read when each instance is built.
 */
package com.example.cca.model.V2

import com.example.cca.manager.Config
import com.example.cca.model.Messages
import java.io.Serializable

/**
 * time stays null unless passed here, because the secondary constructor never sets it.
 */
class BodyRequestV2(
    val timestamp: String = "",
    val signature: String = "",
    val model: String = "",
    val messages: List<Messages> = emptyList(),
    val message: String = "",
    val max_tokens: String = "",
    val app: String = "",
    val image: String = "",
    val os: String = "Android",
    val vip: String = if (Config.isPurchased()) "1" else "0",
    val time: Int? = null
) : Serializable {
    /** The form MakeAConversation builds; hash_attempt, its retry count, is not sent. */
    constructor(
        timeStamp: String,
        signature: String,
        model: String,
        messages: List<Messages>,
        message: String = "",
        max_token: String = "",
        app: String = "",
        image: String = "",
        hash_attempt: Int = 0
    ) : this(timestamp = timeStamp, signature = signature, model = model, messages = messages, message = message, max_tokens = max_token, app = app, image = image)
}
