package com.example.cca.common

/** Section types of the AI store, as the server sends them in StoreAiModel.type. */
enum class DataType(val sKey: Int) {
    HIGHLIGHT_APP(0),
    LIST_TOPIC_APP_STORE(1),
    ENDORSED_BOTS_APP_STORE(2)
}
