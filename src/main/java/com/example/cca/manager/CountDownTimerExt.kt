package com.example.cca.manager

import android.os.CountDownTimer

/**
 * A countdown that can be paused and resumed: pause keeps the time left, start goes on from it,
 * restart begins again from the full time. enableTimer turns false when the countdown finishes;
 * callers also clear it to keep a paused timer from resuming.
 */
abstract class CountDownTimerExt(
    private val millisInFuture: Long,
    private val countDownInterval: Long
) {
    private var timer: CountDownTimer? = null
    private var millisLeft = millisInFuture
    var enableTimer = true

    val isEnableTimer: Boolean
        get() = enableTimer

    abstract fun onTimerTick(millisUntilFinished: Long)

    abstract fun onTimerFinish()

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millisLeft, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                millisLeft = millisUntilFinished
                onTimerTick(millisUntilFinished)
            }

            override fun onFinish() {
                millisLeft = 0
                enableTimer = false
                onTimerFinish()
            }
        }.start()
    }

    fun pause() {
        timer?.cancel()
        timer = null
    }

    fun restart() {
        pause()
        millisLeft = millisInFuture
        start()
    }
}
