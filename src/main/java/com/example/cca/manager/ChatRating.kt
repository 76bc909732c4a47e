/*
 * Decides when to show the rating dialog and routes the rate action. checkShow gates the dialog on
 * stored preferences and the app-open count. showDialog displays RateNewFragment and forwards its
 * clicks to the shared listener. reviewApp tries the Play in-app review flow and falls back to the
 * store page. isShowRate is in-memory state shared by all paths. Once a review flow or store visit
 * finishes, AppPreferences.isShowedRating is persisted, so later rate requests go straight to the
 * store.
 */
package com.example.cca.manager

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.example.cca.views.rate_new.RateNewFragment
import com.example.cca.views.rate_new.RateNewInterface
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

object ChatRating {
    var isShowRate = false
    var listener: ChatRatingInterface? = null
    
    private var dialog: RateNewFragment? = null
    
    /**
     * Persistent flags are checked before the in-session flag, then only the 2nd, 4th and 6th app
     * opens qualify. For example, numberOpenApp 3 or 8 gives false.
     */
    fun checkShow(): Boolean =
        when {
            AppPreferences.isRate5Star            -> false
            AppPreferences.isShowedRating         -> false
            isShowRate                            -> false

            AppPreferences.numberOpenApp == 2 ||
            AppPreferences.numberOpenApp == 4 ||
            AppPreferences.numberOpenApp == 6 -> true

            else -> false
        }


    
    /**
     * Ignores both the open count and isShowRate, so it can be true on any open.
     */
    fun checkShowInMessage(): Boolean =
        !AppPreferences.isRate5Star && !AppPreferences.isShowedRating
    
    fun openApp(activity: AppCompatActivity) {
        if (ChatRating.checkShow()) {
            showRateView(activity)
        }
    }
    
    fun showRateView(activity: AppCompatActivity?) {
        // Checks only isRate5Star, not isShowedRating, so an explicit call can still show the
        // dialog after an earlier review.
        if (activity != null && !AppPreferences.isRate5Star) {
            isShowRate = true
            showDialog(activity)
        }
    }
    
    fun dismissDialog() {
        // The dialog reference is kept after dismissal and is only replaced by the next showDialog
        // call.
        if (isShowRate) {
            dialog?.dismiss()
        }
    }
    
    fun showDialog(activity: AppCompatActivity?) {
        if (activity == null || activity.isFinishing) return

        // A new fragment is created on every call, replacing the stored reference.
        dialog = RateNewFragment.newInstance(object : RateNewInterface {
            override fun onClickedRating() {
                reviewApp(activity)
                listener?.didClickedRating()
            }

            override fun onClickedDismiss() {
                // Clearing the flag lets checkShow allow the dialog again later in the same
                // session.
                isShowRate = false
                listener?.didClickedDismiss()
            }
        }).apply {
            isCancelable = true
            show(activity.supportFragmentManager, "RateNewFragment")
        }
        val shown = dialog
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (dialog === shown) dialog = null
            }
        })
    }
    
    /**
     * The context must be an Activity when the in-app flow launches, because it is cast to
     * Activity before launchReviewFlow.
     */
    fun reviewApp(context: Context, showAlertQuota: Boolean = true) {
        if (AppPreferences.isShowedRating) {
            goToMarket(context)
            return
        }
        
        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (request.isSuccessful) {
                val reviewInfo = task.result as ReviewInfo
                val flow = manager.launchReviewFlow(context as android.app.Activity, reviewInfo)
                flow.addOnCompleteListener { task1 ->
                    android.util.Log.e("Profile", "review completed")
                    isShowRate = true
                    // The review flow's completion carries no result about whether the user
                    // actually rated, so both flags are set whenever it ends.
                    AppPreferences.isShowedRating = true
                }
            } else {
                android.util.Log.e("Profile", "request.isSuccessful == false")
                // If the review request fails, the store page opens regardless of showAlertQuota.
                if (showAlertQuota) {
                    goToMarket(context)
                } else {
                    goToMarket(context)
                }
            }
        }
    }
    
    private fun goToMarket(context: Context) {
        // The flags are set before startActivity, so they stay set even when no app can handle the
        // store link.
        isShowRate = true
        AppPreferences.isShowedRating = true
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.cca")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Impossible to find an application for the market", Toast.LENGTH_LONG).show()
        }
    }
}
