/*
 * Defines three purchase kinds, each carrying a fixed lowercase string in `value`.
 */
package com.example.cca.manager

enum class TypeIAP(val value: String) {
    NORMAL("normal"),
    DISCOUNT("discount"),
    VOICE("voice")
}
