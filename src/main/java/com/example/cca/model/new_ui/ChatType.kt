/*
 * Maps each chat kind to the string stored in a model's type field.
 */
package com.example.cca.model.new_ui

enum class ChatType(val value: String) {
    BOT("bot"),
    CHAT("chat"),
    GEN_IMAGE("gen-image")
}
