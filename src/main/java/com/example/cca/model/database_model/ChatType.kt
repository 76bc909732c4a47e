/*
 * Lists chat kinds with their string values; these mix hyphens and one underscore, so match them
 * exactly rather than deriving from the names.
 */
package com.example.cca.model.database_model

enum class ChatType(val value: String) {
    BOT("bot"),
    CHAT("chat"),
    GEN_IMAGE("gen-image"),
    SKETCH("sketch"),
    VOICE_MODE("voice-mode"),
    SEARCH_AI("search_ai"),
    BOT_FILE("bot-file"),
    VOICE_REALTIME("voice-realtime"),
    CHAT_IMAGE("chat-image"),
    CHAT_AGENT("chat-agent"),
    COUNCIL("council"),
    OLLAMA_LOCAL("ollama-local")
}
