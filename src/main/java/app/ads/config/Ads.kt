/*
 * Groups five ad units by format; any omitted one gets a default AdUnit.
 */
package app.ads.config

data class Ads(
    val full: AdUnit = AdUnit(),
    val banner: AdUnit = AdUnit(),
    val native: AdUnit = AdUnit(),
    val reward: AdUnit = AdUnit(),
    val open: AdUnit = AdUnit(),
)
