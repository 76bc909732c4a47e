@file:JvmName("ServiceModelKt")

package com.example.cca.model.network_model

import android.util.Log

import com.example.cca.model.database_model.ChatType

/**
 * Keeps only bots whose type matches a known ChatType value, logging the unknown ones.
 */
fun ArrayList<BotModel>.toFilterList(): List<BotModel> {
    // Built once per call so each bot costs only a set lookup instead of a scan of all ChatType
    // entries.
    val supported = ChatType.entries.map { it.value }.toSet()
    return this.filter { bot ->
        val isSupported = supported.contains(bot.type)
        // Unknown types are dropped silently from the result; the warning is the only trace.
        if (!isSupported) {
            Log.w("ServiceModel", "⚠️ Unknown bot type: '${bot.type}' - bot: ${bot.name}")
        }
        isSupported
    }
}
