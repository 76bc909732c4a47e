package com.example.cca.view_ver_2.purchase.point_star

/**
 * A single callback that the ad cell fires when tapped.
 */
interface PointStarListener {
    fun didSelectedItem()
}
