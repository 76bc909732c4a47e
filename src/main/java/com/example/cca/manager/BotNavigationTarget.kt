/*
 * Maps a type string onto one of four navigation targets, falling back to a new chat for
 * unrecognized values.
 */
package com.example.cca.manager

enum class BotNavigationTarget {
    NEW_CHAT,
    SEARCH_AI,
    VOICE_MODE,
    VOICE_REALTIME;

    companion object {
        /**
         * A null type also yields NEW_CHAT.
         */
        fun fromType(type: String?): BotNavigationTarget {
            return when (type) {
                "search_ai" -> SEARCH_AI
                "voice-mode" -> VOICE_MODE
                "voice-realtime" -> VOICE_REALTIME
                else -> NEW_CHAT
            }
        }
    }
}
