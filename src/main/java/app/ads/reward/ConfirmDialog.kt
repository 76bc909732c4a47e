/*
 * Shows a rewarded ad and reports the outcome through a RewardResult callback, loading ads with
 * its own RewardAdLoader. Calling preload beforehand lets an ad be ready. show takes the ad stored
 * in b_2 and attaches show and paid-event callbacks. An unsupported network yields NOADS at once.
 * So does having no loaded ad, which also requests a new load.
 */
package app.ads.reward

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.PaidEventListener

class ConfirmDialog {
    private val loader = RewardAdLoader()

    fun preload(activity: Activity) {
        if (!AppPreferences.isPurchased) {
            loader.load(activity)
        }
    }

    fun show(
        activity: AppCompatActivity,
        callback: (RewardResult) -> Unit,
    ) {
        val net = CCARemoteConfig.ads.reward.network

        if (net != "admob" && net != "mediation") {
            Toast.makeText(activity, "No Ads to show!", Toast.LENGTH_LONG).show()
            callback(RewardResult.NOADS)
            return
        }

        val ad = com.bumptech.glide.d.b_2
        if (ad != null) {
            // Reset before each show so a reward from an earlier show cannot make this dismissal
            // EARNED.
            loader.earned = false
            ad.fullScreenContentCallback = RewardShowCallback(callback, loader, activity)
            ad.onPaidEventListener = PaidEventListener(ad, 0, "", activity)
            ad.show(activity) { loader.earned = true }
        } else {
            com.bumptech.glide.d.b_2 = null
            loader.loading = false
            loader.load(activity)
            Toast.makeText(activity, "No Ads to show!", Toast.LENGTH_LONG).show()
            callback(RewardResult.NOADS)
        }
    }
}
