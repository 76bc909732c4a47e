/*
 * Describes one conversation summary with Gson key mapping, and turns its created_at and
 * updated_at strings into epoch milliseconds. Both public converters share one private parser that
 * reads the text as local time.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import java.io.Serializable

data class ConversationModel(
    @SerializedName("_id")
    val id: String = "",
    val service: String = "",
    val model: String = "",
    val type: String = "",
    val title: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("bot_id")
    val botId: String = "",
    @SerializedName("deleted_at")
    val deleteAt: String? = null,
    val bot: BotModel? = null
) : Serializable {
    private fun getTimestampFromString(
        dateString: String,
        formatter: String = "yyyy-MM-dd HH:mm:ss"
    ): Long {
        // An empty string returns the current time and never reaches the parser; non-empty text
        // that does not match the pattern makes LocalDateTime.parse throw.
        if (dateString.isEmpty()) {
            return System.currentTimeMillis()
        }
        val pattern = DateTimeFormatter.ofPattern(formatter)
        val dateTime = LocalDateTime.parse(dateString, pattern)
        // The text carries no offset, so it is read in the device's default zone; the same string
        // gives different milliseconds on devices set to different zones.
        val utcZonedDateTime = dateTime.atZone(ZoneId.systemDefault())
        return utcZonedDateTime.toInstant().toEpochMilli()
    }

    fun getCreateDayToTimestamp(): Long {
        return getTimestampFromString(createdAt)
    }

    fun getUpdateDayToTimestamp(): Long {
        return getTimestampFromString(updatedAt)
    }
}
