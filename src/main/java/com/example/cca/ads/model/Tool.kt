/*
 * Holds one integer setting for each banner, native, full-screen, reward and open-app placement,
 * plus two in-app purchase values, all defaulting to zero when not given.
 */
package com.example.cca.ads.model

data class Tool(
    val banner_homescreen_bottom: Int = 0,
    val banner_toolsscreen_bottom: Int = 0,
    val banner_settingscreen_bottom: Int = 0,
    val banner_listfilterscreen_bottom: Int = 0,
    val banner_detailfilescreen_bottom: Int = 0,
    val banner_searchscreen_bottom: Int = 0,
    val native_ads_list_item: Int = 0,
    val full_openfile_start: Int = 0,
    val full_openfile_loop: Int = 0,
    val full_listfilter_start: Int = 0,
    val full_listfilter_loop: Int = 0,
    val reward_toolconvert: Int = 0,
    val reward_signature: Int = 0,
    val open_app_full_start: Int = 0,
    val open_app_full_loop: Int = 0,
    val version_iap: Int = 0,
    val off_iap: Int = 0,
) {
    /**
     * Returns true only while off_iap is zero, its default; any other value, negative ones
     * included, gives false.
     */
    fun ignoreIap() = off_iap == 0
}
