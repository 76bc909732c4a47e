// Part of the backend stand-in (BackendServer.kt): the pages that a search-with-AI answer cites as its sources.
package com.example.cca.backend

import java.net.URLEncoder

/** One source page a key word, on the stand-in itself: there is no web search to cite. */
internal fun searchSources(baseUrl: String, keys: List<String>): List<String> =
    keys.take(5).map { "${baseUrl}search/${URLEncoder.encode(it, "UTF-8")}" }

/** The page of a search term: its title, a description and an icon, as a cited page carries them. */
internal fun searchPage(term: String, iconUrl: String): String {
    val text = term.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
    return "<!doctype html><html><head><title>$text</title><meta name=\"description\" content=\"What is known about $text\">" +
        "<link rel=\"icon\" href=\"$iconUrl\"></head><body><h1>$text</h1></body></html>"
}
