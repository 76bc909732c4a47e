package com.example.cca.thirdparty.intro_ani

import android.view.View

/**
 * Second onboarding page transition:
 *  - Cards rise up + fade in with a stagger
 *  - Texts rise up + fade in
 */
class Onboarding2Transition {

    fun animateCards(
        cardImage: View,
        cardWeb: View,
        cardPdf: View,
        cardYoutube: View,
        viewMoreTools: View,
        tvTitle: View,
        tvDescription: View
    ) {
        val allCards = listOf(cardImage, cardWeb, cardPdf, cardYoutube)

        // Cards start 60 ms apart: 0, 60, 120 and 180.
        allCards.forEachIndexed { index, card ->
            card.revealRise(index * 60L, false)
        }

        // 4 cards × 60 = 240 ms, one step after the last card; the title starts at 300 and the
        // description at 390.
        val moreToolsDelay = allCards.size * 60L
        viewMoreTools.revealRise(delayMs = moreToolsDelay)

        tvTitle.revealRise(delayMs = moreToolsDelay + 60L)

        tvDescription.revealRise(delayMs = moreToolsDelay + 150L)
    }
}
