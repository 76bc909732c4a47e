package com.example.cca.model.remoteconfig.whatsnew

/**
 * Resolves in-app `chatbotai://` deep links to navigation targets.
 */
internal object WnRoute {

    // ── Flare bot_id ──
    const val FLARE_BOT_ID: String = "66b317ec2352f9791403e831"

    // ── bot slug → ObjectId map ──
    private val BOT_ID_BY_SLUG: Map<String, String> = mapOf(
        "gpt-5-6-sol" to "6aaa3e654789cf05afef8fcd",       // GPT-5.6 Sol
        "gemini-3-6-flash" to "6a214578bac282c5f0068236",  // Gemini 3.6 Flash
    )

    /** Resolved navigation target for an in-app `chatbotai://` deep link. */
    sealed interface Target {
        /** Open the chat for [botId], with an optional [styleTip] and [prefill]. */
        data class OpenChat(
            val botId: String,
            val styleTip: String? = null,
            val prefill: String? = null,
        ) : Target

        /** Open the Explore tab. */
        data object OpenExplore : Target

        /** `chat` route without a `bot_id`: open a new chat. */
        data object OpenNewChat : Target

        /** No-op: not a `chatbotai://` link, unknown route, or unmapped bot slug. */
        data object None : Target
    }

    /**
     * Resolve a `chatbotai://` deep link to a [Target]. A missing or
     * unrecognised deep link resolves to [Target.None].
     */
    fun resolve(deeplink: String?): Target {
        // A null deep link becomes an empty string and then fails the scheme check below.
        val raw = deeplink?.trim().orEmpty()
        if (!raw.startsWith("chatbotai://")) return Target.None

        // Parse the query by hand; only the `route` parameter decides the
        // target, the host part of the URI is ignored.
        val query = raw.substringAfter('?', "")
        // Parameters are not URL-decoded, and a `#fragment` stays attached to the last value. A
        // link with no '?' gives a single empty pair, which is then dropped.
        val params = query.split('&')
            .mapNotNull { pair ->
                val eq = pair.indexOf('=')
                // Pairs without '=' or with an empty key (for example "=x") are skipped. Only the
                // first '=' splits the pair, so "a=b=c" gives a to "b=c".
                if (eq <= 0) null else pair.substring(0, eq) to pair.substring(eq + 1)
            }
            .toMap()
        // When a key is repeated, `toMap` keeps the last occurrence.
        return when (params["route"]) {
            "imagine-flare" -> Target.OpenChat(
                botId = FLARE_BOT_ID,
                styleTip = params["tip"]?.takeIf { it.isNotBlank() },
            )
            "chat" -> {
                // The lookup uses the raw slug, so it must match the map key exactly, with no
                // trimming or case folding.
                val slug = params["bot_id"]
                // A `bot_id` that is absent, empty or blank opens a new chat.
                if (slug.isNullOrBlank()) Target.OpenNewChat
                else {
                    // An unknown slug resolves to None, not to a new chat.
                    BOT_ID_BY_SLUG[slug]?.let { Target.OpenChat(botId = it) } ?: Target.None
                }
            }
            else -> Target.None
        }
    }
}
