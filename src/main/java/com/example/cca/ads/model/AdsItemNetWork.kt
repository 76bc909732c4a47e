/*
 * String values compared against AdsItem.network; ironsource is matched by a literal instead.
 */
package com.example.cca.ads.model

enum class AdsItemNetWork(val value: String) {
    ADMOB("admob"),
    FACEBOOK("facebook"),
    MEDIATION("mediation")
}
