/*
 * Integer codes stored in MessagesModel.type; 6 is unused, and 0 (LOADING) is the model's default.
 */
package com.example.cca.model.database_model

object MessageType {
    const val LOADING = 0
    const val USER = 1
    const val AI = 2
    const val SYSTEM = 3
    const val UPGRADE = 4
    const val RATING = 5

    const val BOT_INFO = 7
    const val GEN_IMAGE = 8
}
