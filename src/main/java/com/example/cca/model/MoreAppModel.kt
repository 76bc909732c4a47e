/*
 * Holds title, description, icon and link strings, each defaulting to empty.
 */
package com.example.cca.model

data class MoreAppModel(
    val title: String="",
    val desc: String="",
    val icon: String="",
    val link: String=""
)
