/*
 * Rebuilds the particle list for one event, clearing old particles and creating at most 30 new
 * ones from a generator seeded by the event id. The first fifth become heroes, and nothing changes
 * while the canvas has no size.
 */
package com.example.cca.views.home.seasonal

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.random.Random

internal fun spawnSeasonalParticles(
    config: SeasonalEmojiConfig,
    particles: MutableList<SeasonalParticle>,
    canvasSize: MutableState<IntSize>,
    heroPx: Float,
    smallPx: Float,
    driftPx: Float,
    renderable: List<String>,
) {
    val width = canvasSize.value.width
    val height = canvasSize.value.height
    if (width == 0 || height == 0) return

    val seed = config.id.hashCode()
    val rng = Random(seed)
    val cap = min(30, config.density.particleCount)
    // For example, a cap of 12 gives 2.4, rounded to 2 heroes; a cap of 2 rounds to 0 and is
    // raised to 1.
    val heroCount = max(1, (cap / 5f).roundToInt())
    particles.clear()
    repeat(cap) { index ->
        val isHero = index < heroCount
        particles.add(
            createSeasonalParticle(
                isHero = isHero,
                width = width,
                height = height,
                heroPx = heroPx,
                smallPx = smallPx,
                driftPx = driftPx,
                emojiCount = renderable.size,
                initialSpawn = true,
                rng = rng,
            ),
        )
    }
}
