/*
 * Describes a titled entry with template strings; only index and isExpand can change after the
 * object is built.
 */
package com.example.cca.model

data class TopicsModel(
    val title: String = "",
    val desc: String = "",
    var index: Int = 0,
    val templates: List<String> = emptyList(),
    var isExpand: Boolean = false,
)
