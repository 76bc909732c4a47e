package com.example.cca.thirdparty.nwads.model

import com.example.cca.manager.AppPreferences
import java.io.Serializable

/**
 * One ad placement from the remote ad config: the ad unit id, whether it is on (status 1) and,
 * for banners, whether it is collapsible (1).
 */
class NWAds(
    val id: String = "",
    val status: Int = 0,
    val collapsible: Int = 0,
) : Serializable {
    /**
     * Purchased users get no ads, like the other ad configs of the app.
     */
    fun allowShow(): Boolean = status == 1 && !AppPreferences.isPurchased()
}
