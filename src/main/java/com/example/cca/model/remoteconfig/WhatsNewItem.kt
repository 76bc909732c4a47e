/*
 * Immutable item data whose fields all have defaults, so a no-argument construction gives icon id
 * 0, blank texts and preset hex colors.
 */
package com.example.cca.model.remoteconfig

data class WhatsNewItem(
    val iconRes: Int = 0,
    val gradientStartColor: String = "#02E5AD",
    val gradientEndColor: String = "#00C896",
    val title: String = "",
    val description: String = "",
    val tag: String = "",
    val tagColor: String = "#02E5AD",
    val actionKey: String = ""
)
