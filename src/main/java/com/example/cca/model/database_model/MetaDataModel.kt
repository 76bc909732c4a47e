/*
 * Stores a web page's metadata (title, description, icon URL) as a Realm object keyed by its link,
 * and fetches that metadata from the live page. fetchUrlMetadata downloads and parses the page
 * with Jsoup on the IO dispatcher and builds a MetaDataModel. It then saves the model through
 * DBManager on the main dispatcher and returns it, or returns null if any step throws.
 */
package com.example.cca.model.database_model

import com.example.cca.manager.DBManager
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

open class MetaDataModel() : RealmObject() {
    /**
     * The page URL is the primary key, so each stored row is identified by the url passed to
     * fetchUrlMetadata.
     */
    @PrimaryKey
    var link: String = ""
    var title: String = ""
    var description: String = ""
    var imageUrl: String = ""

    /**
     * Delegates to the no-argument constructor so Realm can still create instances.
     */
    constructor(
        link: String = "",
        title: String = "",
        description: String = "",
        imageUrl: String = ""
    ) : this() {
        this.link = link
        this.title = title
        this.description = description
        this.imageUrl = imageUrl
    }
}

suspend fun fetchUrlMetadata(url: String): MetaDataModel? = withContext(Dispatchers.IO) {
    try {
        val document = Jsoup.connect(url).get()

        // Try to get favicon
        var iconUrl = document.select("link[rel~=(?i)^(icon|shortcut icon|apple-touch-icon)]")
            .first()?.attr("href")
        val title = document.title()
        // If no description meta tag exists, Jsoup's attr on the empty selection gives an empty
        // string rather than null.
        val description = document.select("meta[name=description]").attr("content")

        // Convert relative favicon URL to absolute
        if (iconUrl != null && !iconUrl.startsWith("http")) {
            iconUrl = URL(URL(document.baseUri()), iconUrl).toString()
        }

        // A page without an icon link is stored with an empty imageUrl.
        val model = MetaDataModel(url, title, description, iconUrl ?: "")
        // The save finishes before the model is returned.
        withContext(Dispatchers.Main) {
            DBManager.saveMetadataModel(model)
        }
        return@withContext model
    } catch (e: Exception) {
        // Network, parse or URL errors all end here, so nothing is saved.
        e.printStackTrace()
        return@withContext null
    }
}
