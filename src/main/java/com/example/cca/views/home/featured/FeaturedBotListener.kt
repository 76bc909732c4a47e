/*
 * Callback the featured-bot sheet uses to hand over the chosen bot's id.
 */
package com.example.cca.views.home.featured

interface FeaturedBotListener {
    fun onTryNow(botId: String)
}
