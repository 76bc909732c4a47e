/*
 * Holds the screen state as an integer LiveData that starts at 0 (SETUP) and is observed by the
 * activity.
 */
package com.example.cca.view_ver_2.voice_realtime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel

class VoiceRealTimeViewModel : BaseViewModel() {
    private var _stateVoiceRealTime = MutableLiveData<Int>(0)
    val stateVoiceRealTime: LiveData<Int> get() = _stateVoiceRealTime
    val tag: String = "VoiceRealTimeViewModel"
    /**
     * Null or any code other than 0, 1 or 2 maps to ERROR.
     */
    val valueStateRecord: StateVoiceRealTime
        get() {
            return when (_stateVoiceRealTime.value) {
                0 -> StateVoiceRealTime.SETUP
                1 -> StateVoiceRealTime.VOICE_USER
                2 -> StateVoiceRealTime.VOICE_AI
                else -> StateVoiceRealTime.ERROR
            }
        }

    fun setValueVoiceRealTime(value: Int){
        // postValue lets callbacks set the state from any thread; several posts before the main
        // thread runs may reach observers as only the last value.
        _stateVoiceRealTime.postValue(value)
    }
}
