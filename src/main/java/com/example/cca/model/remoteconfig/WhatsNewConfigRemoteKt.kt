@file:JvmName("WhatsNewConfigRemoteKt")

package com.example.cca.model.remoteconfig

import com.example.cca.R
import com.example.cca.model.network_model.BotModel

/**
 * Convert ModelItemRemote → BotModel
 */
fun ModelItemRemote.toBotModel(): BotModel {
    // A model counts as new only when its tag is "new" in any case. A null tag gives false.
    return BotModel(
        modelId = this.botId,
        title = this.title,
        description = this.description,
        image = this.image,
        isNew = tag?.lowercase() == "new",
    )
}

/**
 * Convert UpdateItemRemote → WhatsNewItem
 */
fun UpdateItemRemote.toWhatsNewItem(): WhatsNewItem {
    // The order of the branches matters. An AI Battle match wins over any tag, and an unknown tag
    // gets the same look as "new". Tag matching lowercases the text first, so "Mới" matches.
    val (tagBg, tagText, iconColor) = when {
        actionKey.contains("ai_battle", ignoreCase = true) || title.contains("AI Battle", ignoreCase = true) -> {
            Triple(R.drawable.ic_ai_mode_battle, "#02E5AD", "#00C896")
        }
        tag.lowercase() in listOf("mới", "new") -> {
            Triple(R.drawable.ic_wn_swords, "#02E5AD", "#00C896")
        }
        tag.lowercase() in listOf("cải tiến", "improved") -> {
            Triple(R.drawable.ic_wn_image, "#8B5CF6", "#7C3AED")
        }
        tag.lowercase() in listOf("sửa lỗi", "fix") -> {
            Triple(R.drawable.ic_wn_bug, "#F472B6", "#EC4899")
        }
        else -> {
            Triple(R.drawable.ic_wn_swords, "#02E5AD", "#00C896")
        }
    }
    
    // The second colour of the triple fills both gradientStartColor and tagColor. When actionKey is empty,
    // it falls back to the item's tagType field from the JSON.
    return WhatsNewItem(
        iconRes = tagBg,
        gradientStartColor = tagText,
        gradientEndColor = iconColor,
        title = title,
        description = description,
        tag = tag,
        tagColor = tagText,
        actionKey = actionKey.ifEmpty { tagType }
    )
}
