/*
 * Serializable value holder; every field has a default, so no-argument construction works.
 */
package com.example.cca.thirdparty.nwads.model

import java.io.Serializable

class AdsGroup(
    val ads_country: Boolean = false,
    val inter_pacing: Int = 30,
    val point_bonus: Int = 50,
    val json_ads: String = "",
):Serializable
