/*
 * Describes one ad slot from remote config and derives from its strings whether the slot may show
 * and which network serves it. The companion factories build either admob-style items or
 * ironsource items.
 */
package com.example.cca.ads.model

class AdsItem constructor(
    val app_id: String = "",
    val ads_id: String = "",
    val format: String = "",
    val status: String = "", //1: show
    val network: String = AdsItemNetWork.ADMOB.value, //admob, mediation, facebook, ironsource
) {
    companion object {
        fun createAdmob(
            app_id: String,
            ads_id: String,
            format: String,
            status: String,
            network: String
        ): AdsItem {
            return AdsItem(
                app_id,
                ads_id,
                format,
                status,
                network
            )
        }

        fun createIronSource(
            format: String,
            status: String = "1",
        ): AdsItem {
            return AdsItem(
                app_id = "YOUR_IRONSOURCE_APP_KEY",
                format = format,
                status = status,
                network = "ironsource"
            )
        }
    }

    /**
     * Any status other than exactly "1", including the default empty string, disables the slot.
     */
    fun allowShow(): Boolean {
        return status == "1"
    }

    /**
     * Mediation counts as AdMob, which matches AdsManager routing both values to AdmobAds.
     */
    val isAdmob: Boolean
        get() = network == AdsItemNetWork.ADMOB.value || network == AdsItemNetWork.MEDIATION.value

    val isFacebook: Boolean
        get() = network == AdsItemNetWork.FACEBOOK.value

    val isIronSource: Boolean
        get() = network == "ironsource"
}
