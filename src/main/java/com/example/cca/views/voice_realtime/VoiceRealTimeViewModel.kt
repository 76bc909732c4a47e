/*
 * Holds the voice screen state as an Int in LiveData, starting at SETUP, for the activity to
 * observe and for listener callbacks to update.
 */
package com.example.cca.views.voice_realtime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel

class VoiceRealTimeViewModel : BaseViewModel() {
    val tag = "VoiceRealTimeViewModel"

    private var _stateVoiceRealTime = MutableLiveData(StateVoiceRealTime.SETUP.value)
    val stateVoiceRealTime: LiveData<Int>
        get() = _stateVoiceRealTime

    /**
     * Maps the stored Int back to the enum; null or an unknown value gives ERROR.
     */
    fun getValueStateRecord(): StateVoiceRealTime {
        return when (_stateVoiceRealTime.value) {
            StateVoiceRealTime.SETUP.value -> StateVoiceRealTime.SETUP
            StateVoiceRealTime.VOICE_USER.value -> StateVoiceRealTime.VOICE_USER
            StateVoiceRealTime.VOICE_AI.value -> StateVoiceRealTime.VOICE_AI
            else -> StateVoiceRealTime.ERROR
        }
    }

    fun setValueVoiceRealTime(value: Int) {
        // postValue may be called from any thread and delivers on the main thread; if several
        // posts arrive before delivery, observers see only the last.
        _stateVoiceRealTime.postValue(value)
    }
}
