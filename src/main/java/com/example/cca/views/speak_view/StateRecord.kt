/*
 * Defines four states, each paired with a distinct integer code from 0 to 3.
 */
package com.example.cca.views.speak_view

/**
 * Each value equals its constant's ordinal, so reordering constants breaks that match.
 */
enum class StateRecord(val value: Int) {
    SPEAKING(0),
    STOP(1),
    THINKING(2),
    RESULT(3)
}
