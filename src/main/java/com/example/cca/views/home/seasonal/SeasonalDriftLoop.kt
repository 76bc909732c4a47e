/*
 * Runs an endless per-frame loop that passes the shared particle list to advanceSeasonalParticles,
 * with each frame's timestamp and the previous one. Canvas width, height and the two bands are
 * read once at start, so a later resize takes effect only when the coroutine is relaunched. The
 * loop never returns by itself and ends only when its coroutine is cancelled.
 */
package com.example.cca.views.home.seasonal

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.IntSize
import kotlin.random.Random

internal suspend fun runSeasonalDrift(
    config: SeasonalEmojiConfig,
    canvasSize: MutableState<IntSize>,
    particles: MutableList<SeasonalParticle>,
    heroPx: Float,
    smallPx: Float,
    driftPx: Float,
    renderable: List<String>,
    frameTick: MutableLongState,
) {
    val height = canvasSize.value.height
    if (height == 0) return
    // The seed comes from the config id, so the same event repeats the same random sequence.
    val rng = Random(config.id.hashCode() * 31)
    val w = canvasSize.value.width.toFloat()
    val h = height.toFloat()
    val upperBand = h * 0.18f
    val lowerBand = h * 0.72f
    var lastFrame = 0L
    // Advances the particles once per rendered frame for as long as the coroutine lives.
    while (true) {
        withFrameNanos { now ->
            advanceSeasonalParticles(
                particles = particles,
                renderable = renderable,
                heroPx = heroPx,
                smallPx = smallPx,
                driftPx = driftPx,
                width = w,
                height = h,
                upperBand = upperBand,
                lowerBand = lowerBand,
                rng = rng,
                frameTick = frameTick,
                now = now,
                lastFrame = lastFrame,
            )
            lastFrame = now
        }
    }
}
