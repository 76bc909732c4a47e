/*
 * Defines a closed set of immutable content blocks, so a Kotlin `when` over WnBlock can cover
 * every variant without an else branch. Each variant has its own fields plus the shared id and a
 * fixed type string. SeeAll, Frame, Slideshow, Card, Row and Chip only hold values nested inside
 * variants and do not implement WnBlock.
 */
package com.example.cca.model.remoteconfig.whatsnew

/** One parsed block; `type` names the variant. */
sealed interface WnBlock {
    val id: String
    /**
     * Each variant defines type as a getter rather than a constructor property, so it stays out of
     * data-class equals, hashCode, copy and toString. Two blocks of the same variant are equal
     * when their constructor values match.
     */
    val type: String

    data class Header(
        override val id: String,
        val title: LocalizedText,
        val subtitle: LocalizedText,
        val showAppVersion: Boolean,
    ) : WnBlock { override val type get() = "header" }

    data class Section(
        override val id: String,
        val title: LocalizedText,
        val badge: String?,
    ) : WnBlock { override val type get() = "section" }

    data class Banner(
        override val id: String,
        val aspectRatio: String,
        val deeplink: String?,
        val fallbackImage: String,
        val slideshow: Slideshow,
    ) : WnBlock { override val type get() = "banner" }

    data class Text(
        override val id: String,
        val tone: String?,
        val eyebrow: LocalizedText,
        val title: LocalizedText,
        val bodyHtml: LocalizedText,
        val ctaLabel: LocalizedText,
        val deeplink: String?,
    ) : WnBlock { override val type get() = "text" }

    data class Cards(
        override val id: String,
        val aspectRatio: String,
        val seeAll: SeeAll?,
        val items: List<Card>,
    ) : WnBlock { override val type get() = "cards" }

    data class Rows(
        override val id: String,
        val items: List<Row>,
    ) : WnBlock { override val type get() = "rows" }

    /**
     * maxVisible is stored exactly as given; nothing here checks that it is non-negative or limits
     * the length of items to it.
     */
    data class Chips(
        override val id: String,
        val maxVisible: Int,
        val moreLabel: LocalizedText,
        val moreDeeplink: String?,
        val items: List<Chip>,
    ) : WnBlock { override val type get() = "chips" }

    data class Button(
        override val id: String,
        val style: String,
        val pinned: String?,
        val label: LocalizedText,
    ) : WnBlock { override val type get() = "button" }

    data class SeeAll(
        val label: LocalizedText,
        val deeplink: String?,
    )

    data class Frame(
        val image: String,
        val label: LocalizedText,
    )

    /**
     * intervalMs and transitionMs are plain Ints with no range check here, so zero or negative
     * values pass through unchanged.
     */
    data class Slideshow(
        val autoplay: Boolean,
        val intervalMs: Int,
        val transitionMs: Int,
        val loop: Boolean,
        val preload: String?,
        val respectReducedMotion: Boolean,
        val frames: List<Frame>,
    )

    /**
     * title is a raw String, while description and tag are LocalizedText, so only those two fields
     * go through the localized type.
     */
    data class Card(
        val title: String,
        val description: LocalizedText,
        val image: String,
        val tone: String?,
        val tag: LocalizedText,
        val deeplink: String?,
    )

    data class Row(
        val icon: String,
        val tone: String?,
        val tag: LocalizedText,
        val title: LocalizedText,
        val bodyHtml: LocalizedText,
        val deeplink: String?,
    )

    /**
     * Only deeplink is nullable, so every chip must have a command and a label but may have no
     * link target.
     */
    data class Chip(
        val command: String,
        val label: LocalizedText,
        val deeplink: String?,
    )
}
