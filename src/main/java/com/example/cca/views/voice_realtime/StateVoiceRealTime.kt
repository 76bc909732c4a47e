/*
 * Voice screen states; each value equals its ordinal, so the activity can index entries by value.
 */
package com.example.cca.views.voice_realtime

enum class StateVoiceRealTime(val value: Int) {
    SETUP(0), VOICE_USER(1), VOICE_AI(2), ERROR(3)
}
