/*
 * Shows one native ad in a slot that holds two inflated layouts, the ad and a shimmer placeholder.
 * getAds hides both when the placement is missing or off; otherwise it shows the shimmer and asks
 * the base class to load. The loaded ad, or null, comes back through addAds, which hides the
 * shimmer and fills only the parts the ad supplies, registering each with the native ad view
 * before setNativeAd.
 */
package com.example.cca.thirdparty.nwads.views.nativeView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.example.cca.databinding.AdsNativeViewBinding
import com.example.cca.databinding.AdsShimmerViewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The full-size native ad slot of the list screens; NWNativeSmallView is its compact sibling.
 */
class NWNativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NWBaseNative(context, attrs, defStyleAttr) {
    private val adsBinding = AdsNativeViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val shimmerBinding = AdsShimmerViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun addAds(nativeAds: NativeAd?) {
        super.addAds(nativeAds)
        shimmerBinding.root.visibility = View.GONE
        // Purchase is checked again at fill time, so an ad that finishes loading after a purchase
        // stays hidden; INVISIBLE keeps the slot's space.
        if (AppPreferences.isPurchased() || nativeAds == null) {
            adsBinding.root.visibility = View.INVISIBLE
            return
        }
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
        // A missing icon removes its card with GONE, while missing text parts stay INVISIBLE and
        // keep their space.
        if (nativeAds.icon != null) {
            adsBinding.nativeView.iconView = adsBinding.icon
            adsBinding.icon.setImageDrawable(nativeAds.icon!!.drawable)
            adsBinding.cardIcon.visibility = View.VISIBLE
        } else {
            adsBinding.cardIcon.visibility = View.GONE
        }
        // With no call to action the button is not registered and its text keeps its previous
        // value.
        if (nativeAds.callToAction != null) {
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
        // Called last, after every asset view that applies has been registered.
        adsBinding.nativeView.setNativeAd(nativeAds)
    }

    fun getAds(placement: String, ads: NWAds?) {
        if (ads == null || !ads.allowShow()) {
            adsBinding.root.visibility = View.INVISIBLE
            shimmerBinding.root.visibility = View.GONE
            return
        }
        shimmerBinding.root.visibility = View.VISIBLE
        adsBinding.root.visibility = View.INVISIBLE
        // Whatever loadNative passes back, null included, goes to addAds, which handles the null
        // case.
        loadNative(placement, ads.id) {
            addAds(it)
        }
    }
}
