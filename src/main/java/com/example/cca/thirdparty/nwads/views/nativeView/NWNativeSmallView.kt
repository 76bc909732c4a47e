/*
 * Shows a small native ad, with a shimmer placeholder while it loads. getAds and getAdsOnlyBotInfo
 * check the ad config, show the shimmer and call the inherited loadNative. Its callback hands the
 * ad, or null, to addAds, which hides the shimmer and binds each asset that is present to the
 * NativeAdView. Purchase state is checked only at binding time, so a load can still run for
 * purchased users.
 */
package com.example.cca.thirdparty.nwads.views.nativeView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.example.cca.R
import com.example.cca.databinding.AdsNativeViewSmallBinding
import com.example.cca.databinding.AdsShimmerViewSmallBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.android.gms.ads.nativead.NativeAd

class NWNativeSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NWBaseNative(context, attrs, defStyleAttr) {
    /**
     * Both bindings attach themselves to this FrameLayout; the shimmer is inflated second, so it
     * is drawn over the ad layout.
     */
    private val adsBinding = AdsNativeViewSmallBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val shimmerBinding = AdsShimmerViewSmallBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private fun inflateLayout(layoutResId: Int) {
        LayoutInflater.from(context).inflate(layoutResId, this, true)
    }

    override fun addAds(nativeAds: NativeAd?) {
        // Calling super first destroys the ad shown before, before the new one is bound.
        super.addAds(nativeAds)
        shimmerBinding.root.visibility = View.GONE
        if (AppPreferences.isPurchased()) {
            adsBinding.root.visibility = View.INVISIBLE
        } else {
            // A missing body, headline or rating is made INVISIBLE so its space is kept, while a
            // missing icon hides the whole card with GONE.
            if (nativeAds != null) {
                adsBinding.root.visibility = View.VISIBLE
                if (nativeAds.body != null) {
                    adsBinding.nativeView.bodyView = adsBinding.body
                    adsBinding.body.text = nativeAds.body
                    adsBinding.body.visibility = View.VISIBLE
                } else {
                    adsBinding.body.visibility = View.INVISIBLE
                }

                if (nativeAds.headline != null) {
                    adsBinding.lbName.text = nativeAds.headline
                    adsBinding.nativeView.headlineView = adsBinding.lbName
                    adsBinding.lbName.visibility = View.VISIBLE
                } else {
                    adsBinding.lbName.visibility = View.INVISIBLE
                }
                if (nativeAds.icon != null) {
                    adsBinding.nativeView.iconView = adsBinding.icon
                    adsBinding.icon.setImageDrawable(nativeAds.icon!!.drawable)
                    adsBinding.cardIcon.visibility = View.VISIBLE
                } else {
                    adsBinding.cardIcon.visibility = View.GONE
                }

                // The second assignment below is the one that stays, so btnInstall is the
                // registered click target while the text goes into cta.
                if (nativeAds.callToAction != null) {
                    adsBinding.nativeView.callToActionView = adsBinding.nativeView
                    adsBinding.nativeView.callToActionView = adsBinding.btnInstall
                    adsBinding.cta.text = nativeAds.callToAction
                }
                if (nativeAds.starRating != null) {
                    adsBinding.nativeView.starRatingView = adsBinding.ratingBar
                    adsBinding.ratingBar.rating = nativeAds.starRating!!.toFloat()
                    adsBinding.ratingBar.visibility = View.VISIBLE
                } else {
                    adsBinding.ratingBar.visibility = View.INVISIBLE
                }
                // Called after all asset views are registered, so the NativeAdView knows them when
                // the ad is attached.
                adsBinding.nativeView.setNativeAd(nativeAds)
            } else {
                adsBinding.root.visibility = View.INVISIBLE
            }
        }
    }

    fun getAds(placement: String, ads: NWAds?) {
        // INVISIBLE keeps the ad's space reserved, unlike the GONE used in getAdsOnlyBotInfo.
        if (ads == null || !ads.allowShow()) {
            adsBinding.root.visibility = View.INVISIBLE
            shimmerBinding.root.visibility = View.GONE
            return
        }
        shimmerBinding.root.visibility = View.VISIBLE
        adsBinding.root.visibility = View.INVISIBLE
        loadNative(placement, ads.id) {
            this.addAds(it)
        }
    }

    fun getAdsOnlyBotInfo(placement: String) {
        // Takes its ad unit from remote config instead of from a caller argument.
        val ads = CCARemoteConfig.adsId.chat_infobot_native
        if ((ads == null || !ads.allowShow())) {
            adsBinding.root.visibility = View.GONE
            shimmerBinding.root.visibility = View.GONE
            return
        }
        // When loadDone() is true, returns with visibility unchanged and starts no load.
        if (NWAdsShared.loadDone()) return
        setBackgroundTransparent()
        shimmerBinding.root.visibility = View.VISIBLE
        adsBinding.root.visibility = View.INVISIBLE
        loadNative(placement, ads.id) {
            // The result, including null on failure, is handed to NWAdsShared before it is bound
            // here.
            NWAdsShared.updateNativeAdsBotInfo(it)
            this.addAds(it)
        }
    }

    /**
     * Changes only the ad layout's background; the shimmer keeps its own.
     */
    fun setBackgroundTransparent() {
        // set background layout transparent
        adsBinding.root.setBackgroundResource(R.drawable.bg_transparent)
    }
}
