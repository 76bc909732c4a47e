/*
 * Maps tool identifier strings to enum constants, and fromString turns any unmatched string into
 * CHAT.
 */
package com.example.cca.model.network_model

enum class MenuToolType(val value: String) {
    CHAT(""),
    GENERATE_IMAGE("generate_image"),
    SEARCH_WEB("search_web"),
    WRITE_CODE("write_code");

    companion object {
        /**
         * Built once, keyed by each constant's value.
         */
        private val map = MenuToolType.entries.associateBy(MenuToolType::value)
        fun fromString(type: String): MenuToolType = map[type] ?: CHAT
    }
}
