/*
 * Four voice screen states, each tagged with its integer code.
 */
package com.example.cca.view_ver_2.speak_view

enum class StateRecord(val value: Int) {
    SPEAKING(0), STOP(1), THINKING(2), RESULT(3)
}
