/*
 * One ad unit's id, status and network; network defaults to "admob".
 */
package app.ads.config

class AdUnit(
    val adsId: String = "",
    val status: String = "",
    val network: String = "admob",
)
