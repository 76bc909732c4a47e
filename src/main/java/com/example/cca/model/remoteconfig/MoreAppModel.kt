/*
 * Describes one app entry with title, description, icon and link strings.
 */
package com.example.cca.model.remoteconfig

data class MoreAppModel(
    val title: String = "",
    val desc: String = "",
    val icon: String = "",
    val link: String = ""
)
