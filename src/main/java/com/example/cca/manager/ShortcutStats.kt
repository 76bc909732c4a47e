/*
 * Snapshot of shortcut limits and counts, with an id, label and type for each shortcut.
 */
package com.example.cca.manager

data class ShortcutStats(
    val maxAllowed: Int,
    val currentCount: Int,
    val staticCount: Int,
    val dynamicCount: Int,
    val availableSlots: Int,
    val shortcuts: List<Triple<String, String, String>> // id, label, type
)
