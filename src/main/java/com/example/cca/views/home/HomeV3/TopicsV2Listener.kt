/*
 * Receives the text of the topic row the user tapped.
 */
package com.example.cca.views.Home.HomeV3

interface TopicsV2Listener {
    fun didSelectedTemplate(temp: String)
}
