package com.example.cca.views.Home.HomeV2

/**
 * The chat models a broadcast may pick for the home (AppPreferences.chatModel keeps the name).
 */
enum class ChatModel(val modelName: String) {
    GPT35("gpt-3.5-turbo"),
    GPT4("gpt-4"),
    GPT4o("gpt-4o"),
    GPT4o_mini("gpt-4o-mini"),
    AUTO("auto"),
    GPT5("gpt-5"),
}
