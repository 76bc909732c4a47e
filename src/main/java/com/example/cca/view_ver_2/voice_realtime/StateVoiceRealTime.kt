/*
 * Screen states whose values equal their ordinals, so integer codes map back by index.
 */
package com.example.cca.view_ver_2.voice_realtime

enum class StateVoiceRealTime(val value: Int){
    SETUP(0),
    VOICE_USER(1),
    VOICE_AI(2),
    ERROR(3)
}
