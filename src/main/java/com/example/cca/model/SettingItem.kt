/*
 * A settings-list row whose type holds one of the TYPE_* codes; value, isEnabled, itemMoreApp,
 * cornerTopOrBottom and avatar are var, so a row can change after creation.
 */
package com.example.cca.model

import com.example.cca.model.remoteconfig.MoreAppModel

data class SettingItem(
    val id: Int,
    val title: CharSequence,
    val icon: Int,
    val type: Int, // one of the TYPE_* constants below
    var value: CharSequence = "",
    var isEnabled: Boolean = true,
    var itemMoreApp: MoreAppModel? = null,
    var cornerTopOrBottom: Int = 0,
    var avatar: String = ""

) {
    /**
     * The codes run from 0 to 5 with no gaps.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_PROFILE = 1
        const val TYPE_PREMIUM = 2
        const val TYPE_NORMAL = 3
        const val TYPE_MORE_APPS = 4
        const val TYPE_VERSION = 5
    }

}
