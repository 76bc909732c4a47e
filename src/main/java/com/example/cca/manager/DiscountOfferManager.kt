/*
 * Runs two independent 24-hour discount countdowns, regular and yearly30, each resumable across
 * launches because its start time is kept in AppPreferences, where a start time of 0 means the
 * countdown has not begun. startCountdown stores the caller's tick and finish callbacks, then
 * either stamps a new start time, resumes a live timer for the time left, or treats the offer as
 * already expired. Each running CountDownTimer sends its remaining time to the stored tick
 * callback as HH:MM:SS text. When the yearly30 countdown expires it is cleared and a fresh 24-hour
 * cycle starts, while the regular countdown is stopped and cleared. The purchase and reset methods
 * cancel the timer and clear the stored state for one or both types.
 */
package com.example.cca.manager

import android.os.CountDownTimer
import android.util.Log

object DiscountOfferManager {

    enum class DiscountType {
        REGULAR_DISCOUNT,
        YEARLY30_DISCOUNT
    }

    /**
     * Only one tick and finish callback pair is kept per type, so each startCountdown call
     * replaces the listener from the previous call.
     */
    private var regularOnTickCallback: ((String) -> Unit)? = null
    private var regularOnFinishedCallback: (() -> Unit)? = null
    private var regularCountDownTimer: CountDownTimer? = null

    private var yearly30OnTickCallback: ((String) -> Unit)? = null
    private var yearly30OnFinishedCallback: (() -> Unit)? = null
    private var yearly30CountDownTimer: CountDownTimer? = null

    private const val COUNTDOWN_INTERVAL = 1000L // 1 second
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms.
     */
    private const val COUNTDOWN_DURATION_24H = 24 * 60 * 60 * 1000L

    fun shouldShowDiscountOffer(): Boolean {
        return !AppPreferences.isPurchased
    }

    /**
     * Safe to call repeatedly, for example on each screen show, because the start time is
     * persisted and a running timer of the same type is cancelled before a new one is created.
     */
    fun startCountdown(
        discountType: DiscountType = DiscountType.REGULAR_DISCOUNT,
        onTick: (String) -> Unit,
        onFinished: () -> Unit
    ) {
        when (discountType) {
            DiscountType.REGULAR_DISCOUNT -> startRegularCountdown(onTick, onFinished)
            DiscountType.YEARLY30_DISCOUNT -> startYearly30Countdown(onTick, onFinished)
        }
    }

    private fun startRegularCountdown(onTick: (String) -> Unit, onFinished: () -> Unit) {
        regularOnTickCallback = onTick
        regularOnFinishedCallback = onFinished

        val startTime = AppPreferences.discountOfferStartTime
        val currentTime = System.currentTimeMillis()

        // Only the first call stamps the start time, so later calls measure elapsed time from the
        // same moment.
        if (startTime == 0L) {
            AppPreferences.discountOfferStartTime = currentTime
            AppPreferences.discountOfferShown = true
            startRegularTimer(COUNTDOWN_DURATION_24H)
            Log.e("DiscountOfferManager", "startRegularCountdown ${AppPreferences.discountOfferShown}")
        } else {
            val elapsed = currentTime - startTime
            // Example: if the offer started 23 h ago, 86,400,000 − 82,800,000 = 3,600,000 ms
            // remains, and the timer resumes at 01:00:00.
            val remaining = COUNTDOWN_DURATION_24H - elapsed
            if (remaining > 0) {
                startRegularTimer(remaining)
            } else {
                // The stored window has already passed. The UI receives a final 00:00:00 and the
                // finish callback runs without starting a timer.
                handleRegularFinished()
            }
        }
    }

    private fun startYearly30Countdown(onTick: (String) -> Unit, onFinished: () -> Unit) {
        yearly30OnTickCallback = onTick
        yearly30OnFinishedCallback = onFinished

        val startTime = AppPreferences.yearly30DiscountStartTime
        val currentTime = System.currentTimeMillis()

        if (startTime == 0L) {
            AppPreferences.yearly30DiscountStartTime = currentTime
            AppPreferences.yearly30DiscountShown = true
            startYearly30Timer(COUNTDOWN_DURATION_24H)
        } else {
            val elapsed = currentTime - startTime
            val remaining = COUNTDOWN_DURATION_24H - elapsed
            if (remaining > 0) {
                startYearly30Timer(remaining)
            } else {
                // An expired yearly30 window leads straight into a new 24-hour cycle, started
                // inside handleYearly30Finished.
                handleYearly30Finished()
            }
        }
    }

    /**
     * Cancels only the live timer. The persisted start time and the callbacks are kept, so a later
     * startCountdown resumes with the time left.
     */
    fun stopCountdown(discountType: DiscountType = DiscountType.REGULAR_DISCOUNT) {
        when (discountType) {
            DiscountType.REGULAR_DISCOUNT -> {
                regularCountDownTimer?.cancel()
                regularCountDownTimer = null
            }
            DiscountType.YEARLY30_DISCOUNT -> {
                yearly30CountDownTimer?.cancel()
                yearly30CountDownTimer = null
            }
        }
    }

    fun stopAllCountdowns() {
        regularCountDownTimer?.cancel()
        yearly30CountDownTimer?.cancel()
        regularCountDownTimer = null
        yearly30CountDownTimer = null
    }

    /**
     * Hours do not wrap at 24. Example: 3,723,000 ms → 3,723 s → 01:02:03, and the full duration
     * formats as 24:00:00.
     */
    private fun formatTime(milliseconds: Long): String {
        val totalSeconds = milliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    private fun startRegularTimer(duration: Long) {
        // Cancelling first keeps at most one regular timer ticking, so two timers cannot push
        // values to the same callback.
        regularCountDownTimer?.cancel()
        regularCountDownTimer = object : CountDownTimer(duration, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                regularOnTickCallback?.invoke(formatTime(millisUntilFinished))
            }

            override fun onFinish() {
                // When the live timer ends, it calls resetDiscountOffer, which stops and clears
                // the regular offer. The finish callback is not called from this path.
                resetDiscountOffer()
            }
        }.start()
    }

    private fun startYearly30Timer(duration: Long) {
        yearly30CountDownTimer?.cancel()
        yearly30CountDownTimer = object : CountDownTimer(duration, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                yearly30OnTickCallback?.invoke(formatTime(millisUntilFinished))
            }

            override fun onFinish() {
                handleYearly30Finished()
            }
        }.start()
    }

    private fun handleRegularFinished() {
        regularOnTickCallback?.invoke("00:00:00")
        clearDiscountOffer()
        regularOnFinishedCallback?.invoke()
    }

    /**
     * Order matters: the UI sees 00:00:00 and the finish callback runs, then a new start time is
     * written. Writing it after clearYearly30Discount means that call cannot overwrite it.
     */
    private fun handleYearly30Finished() {
        yearly30OnTickCallback?.invoke("00:00:00")
        clearYearly30Discount()
        yearly30OnFinishedCallback?.invoke()
        AppPreferences.yearly30DiscountStartTime = System.currentTimeMillis()
        AppPreferences.yearly30DiscountShown = true
        // Because this timer's onFinish calls back into this method, the yearly30 offer repeats in
        // 24-hour cycles until it is stopped or purchased.
        startYearly30Timer(COUNTDOWN_DURATION_24H)
    }

    /**
     * Reads only the persisted start time, so it works with no timer running. An unstarted offer
     * shows the full 24:00:00, and an expired one is clamped to 00:00:00.
     */
    fun getRemainingTimeString(discountType: DiscountType = DiscountType.REGULAR_DISCOUNT): String {
        return when (discountType) {
            DiscountType.REGULAR_DISCOUNT -> {
                val startTime = AppPreferences.discountOfferStartTime
                if (startTime == 0L) {
                    formatTime(COUNTDOWN_DURATION_24H)
                } else {
                    val elapsed = System.currentTimeMillis() - startTime
                    formatTime(maxOf(0, COUNTDOWN_DURATION_24H - elapsed))
                }
            }
            DiscountType.YEARLY30_DISCOUNT -> {
                val startTime = AppPreferences.yearly30DiscountStartTime
                if (startTime == 0L) {
                    formatTime(COUNTDOWN_DURATION_24H)
                } else {
                    val elapsed = System.currentTimeMillis() - startTime
                    formatTime(maxOf(0, COUNTDOWN_DURATION_24H - elapsed))
                }
            }
        }
    }

    /**
     * Same calculation as getRemainingTimeString, but it returns raw milliseconds, clamped to the
     * range 0 to 86,400,000 when the clock has not moved backwards.
     */
    fun getRemainingTimeInMillis(discountType: DiscountType = DiscountType.REGULAR_DISCOUNT): Long {
        return when (discountType) {
            DiscountType.REGULAR_DISCOUNT -> {
                val startTime = AppPreferences.discountOfferStartTime
                if (startTime == 0L) {
                    COUNTDOWN_DURATION_24H
                } else {
                    val elapsed = System.currentTimeMillis() - startTime
                    maxOf(0, COUNTDOWN_DURATION_24H - elapsed)
                }
            }
            DiscountType.YEARLY30_DISCOUNT -> {
                val startTime = AppPreferences.yearly30DiscountStartTime
                if (startTime == 0L) {
                    COUNTDOWN_DURATION_24H
                } else {
                    val elapsed = System.currentTimeMillis() - startTime
                    maxOf(0, COUNTDOWN_DURATION_24H - elapsed)
                }
            }
        }
    }

    /**
     * Cancels before clearing, so a running timer cannot keep ticking against an offer that has
     * been cleared.
     */
    fun resetDiscountOffer() {
        stopCountdown(DiscountType.REGULAR_DISCOUNT)
        clearDiscountOffer()
    }

    fun resetYearly30Discount() {
        stopCountdown(DiscountType.YEARLY30_DISCOUNT)
        clearYearly30Discount()
    }

    fun clearDiscountOffer() {
        AppPreferences.clearDiscountOffer()
    }

    fun clearYearly30Discount() {
        AppPreferences.clearYearly30Discount()
    }

    /**
     * Does the same as the matching reset method: stops that type's timer and clears its stored
     * offer.
     */
    fun markOfferPurchased(discountType: DiscountType = DiscountType.REGULAR_DISCOUNT) {
        when (discountType) {
            DiscountType.REGULAR_DISCOUNT -> {
                stopCountdown(DiscountType.REGULAR_DISCOUNT)
                clearDiscountOffer()
            }
            DiscountType.YEARLY30_DISCOUNT -> {
                stopCountdown(DiscountType.YEARLY30_DISCOUNT)
                clearYearly30Discount()
            }
        }
    }

    /**
     * Stops both timers before clearing either offer.
     */
    fun markAllOffersPurchased() {
        stopAllCountdowns()
        clearDiscountOffer()
        clearYearly30Discount()
    }

    /**
     * Overloads with no type argument always target the regular discount. Kotlin prefers them to
     * the defaulted versions when the type is left out.
     */
    fun startCountdown(onTick: (String) -> Unit, onFinished: () -> Unit) {
        startCountdown(DiscountType.REGULAR_DISCOUNT, onTick, onFinished)
    }

    fun stopCountdown() {
        stopCountdown(DiscountType.REGULAR_DISCOUNT)
    }

    fun getRemainingTimeString(): String {
        return getRemainingTimeString(DiscountType.REGULAR_DISCOUNT)
    }

    fun getRemainingTimeInMillis(): Long {
        return getRemainingTimeInMillis(DiscountType.REGULAR_DISCOUNT)
    }

    fun markOfferPurchased() {
        markOfferPurchased(DiscountType.REGULAR_DISCOUNT)
    }

}
