/*
 * Handles the end of a rewarded ad's full-screen display. On dismissal it reports EARNED if the
 * loader's earned flag was set during the show, otherwise DISMISS. On a show failure it shows a
 * toast and reports FAILED. Both paths clear b_2 before calling load, which would otherwise return
 * early because an ad is still held.
 */
package app.ads.reward

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardShowCallback(
    private val callback: (RewardResult) -> Unit,
    private val loader: RewardAdLoader,
    activity: AppCompatActivity,
) : FullScreenContentCallback() {
    private val activity: Activity = activity

    override fun onAdShowedFullScreenContent() {}

    override fun onAdDismissedFullScreenContent() {
        com.bumptech.glide.d.b_2 = null
        val result = if (loader.earned) RewardResult.EARNED else RewardResult.DISMISS
        callback(result)
        loader.load(activity)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Toast.makeText(activity, "Ads failed to show.", Toast.LENGTH_LONG).show()
        com.bumptech.glide.d.b_2 = null
        callback(RewardResult.FAILED)
        loader.load(activity)
    }
}
