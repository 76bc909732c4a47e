/*
 * Shows a subscription paywall. onCreate reads the launch extras, picks the default plan row from
 * remote config, inflates the binding and calls initBilling. initBilling either connects billing
 * and sets up the screen, or shows a retry dialog when there is no network. Clicks and billing
 * callbacks go to separate handler classes that receive this activity and can reach its public
 * fields (binding, product, billing, tracker, isSplash). finishAndNotify closes the screen, and
 * onDestroy releases the billing connection.
 */
package com.example.cca.views.IAP

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import callback.BackPressedCallback
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.databinding.ActivityIapBinding
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.LoadingDialog
import com.example.cca.views.RootActivity
import com.jalvenor.libraries.nwbilling.NWBilling
import com.jalvenor.libraries.nwbilling.model.NWProduct
import app.iap.IAPActivityBillingListener
import app.iap.IAPActivityClickHandler
import app.listener.ActionClickListener
import app.listener.DismissClickListener
import com.example.cca.R

class IAPActivity : RootActivity() {
    val TAG: String = IAPActivity::class.java.name
    /**
     * Read once, when the activity object is built. With newPrice equal to 1 the value is 1, the
     * middle row, which initBilling relabels as yearly. With any other newPrice the value is 2,
     * the third row.
     */
    private val planIndex: Int =
       if (CCARemoteConfig.newPrice != 1) 2 else 1

    lateinit var binding: ActivityIapBinding

    var tracker: LoadingDialog? = null

    /**
     * Set in onCreate to the entry of Config.products at planIndex, so that list needs at least
     * planIndex + 1 entries.
     */
    var product: NWProduct? = null

    var isSplash = false
    private var isUpgradeSpeech = false

    var billing: NWBilling? = null


    /**
     * With isSplash true it goes to the home screen and sends no broadcast, whatever isClick is.
     * With isSplash false and isClick true it broadcasts the "fromHome" action. With both false it
     * only finishes.
     */
    fun finishAndNotify(isClick: Boolean) {
        if (isSplash) {
            startHomeScreen()
        }

        if (isClick && !isSplash) {
            val intent = Intent()
            intent.action = "fromHome"
            sendBroadcast(intent)
        }

        finish()
    }

    /**
     * plan is a zero-based index into the weekly, monthly and yearly rows. For plan = 1 the middle
     * row and its label fade in with the selected backgrounds and white text, and the others reset
     * to black text. An index outside 0..2 leaves every row unselected. One Animation instance is
     * shared by both views.
     */
    fun highlightPlan(plan: Int) {
        //Animation
        val animFadeIn: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        val viewSubPlans: Array<LinearLayout> = arrayOf(
            binding.viewSubWeekly,
            binding.viewSubMonthly,
            binding.viewSubYearly
        )
        val viewTextPlans: Array<TextView> = arrayOf(
            binding.lblWeekly,
            binding.lblMonthly,
            binding.lblYearly
        )
        for (i in viewSubPlans.indices) {
            if (i == plan) {
                viewSubPlans.get(i).startAnimation(animFadeIn)
                viewSubPlans.get(i).setBackgroundResource(R.drawable.bg_sub_iap_selected)
            } else {
                viewSubPlans.get(i).setBackgroundResource(R.drawable.bg_sub_iap)
            }
        }
        for (i in viewTextPlans.indices) {
            if (i == plan) {
                viewTextPlans.get(i).startAnimation(animFadeIn)
                viewTextPlans.get(i).setBackgroundResource(R.drawable.bg_title_iap_selected)
                viewTextPlans.get(i).setTextColor(Color.WHITE)
            } else {
                viewTextPlans.get(i).setBackgroundResource(R.drawable.bg_title_sub)
                viewTextPlans.get(i).setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * True only when the active network reports a Wi-Fi, cellular or Ethernet transport. No active
     * network, or no capabilities for it, gives false. Whether the network actually reaches the
     * internet is not checked.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val activeNetwork = cm.getNetworkCapabilities(network) ?: return false
        return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }


    fun initBilling() {
        // When offline, none of the screen setup below runs, including the plan highlight and the
        // back callback. Only a dialog that cannot be cancelled is shown.
        if (isNetworkAvailable(this)) {
            billing = NWBilling(this)

            billing?.setListener(IAPActivityBillingListener(this))
            billing?.startServiceConnection()

            val textResource: Int =
                if (isUpgradeSpeech) R.string.unlock_voice_assistant else R.string.unlock_full_access
            binding.lblTitleUnlock.setText(getString(textResource))

            val imageResource: Int =
                if (isUpgradeSpeech) R.drawable.bg_iap_voice_assistant else R.drawable.bg_iap
            binding.imgBG.setImageResource(imageResource)


            binding.txtTerms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            binding.txtTerms.setText(getString(R.string.term_of_use))
            binding.txtPolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            binding.txtPolicy.setText(getString(R.string.privacy_policy))

            // INVISIBLE rather than GONE keeps the benefit view's space in the layout in the older
            // price mode.
            binding.viewBenefitNewPrice.visibility =
                if (CCARemoteConfig.newPrice == 1) View.VISIBLE else View.INVISIBLE

            // In this mode the middle and right rows become yearly and lifetime. That is why
            // planIndex 1 lands on the yearly row here.
            if (CCARemoteConfig.newPrice == 1) {
                binding.lblMonthly.setText(getText(R.string.yearly))
                binding.lblYearly.setText(getText(R.string.life_time))

                binding.lblDescriptionYear.setText(getText(R.string.message_sub_iap_image))
                binding.lblDescriptionMonth.setText(getText(R.string.auto_renewable_yearly))
            }

            highlightPlan(planIndex)

            // Posts the shake to the main thread 100 ms later.
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                binding.btnContinue.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
            }, 100)

            //Set Mode
            AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)

            // The callback is tied to this activity's lifecycle and is registered only on the
            // online path.
            onBackPressedDispatcher.addCallback(this, BackPressedCallback(1))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Can't connect to Google Play")
            builder.setMessage("Please check your internet connection!")
            builder.setCancelable(false)
            builder.setPositiveButton(
                "RETRY",
                ActionClickListener(this, 1)
            )
            builder.setNegativeButton(
                "DISMISS",
                DismissClickListener(2)
            )
            val alert = builder.create()
            alert.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ChatAnalytics.sendEventScreenTracking(TAG)
        ChatAnalytics.showIap()

        // Runs before the binding exists. It depends only on planIndex, which is already fixed at
        // construction.
        product = Config.products[planIndex]

        isSplash = intent.getBooleanExtra("isSplash", false)
        isUpgradeSpeech = intent.getBooleanExtra("isUpgradeSpeech", false)

        // The binding must be assigned before initBilling, because initBilling writes to its
        // views.
        binding = ActivityIapBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())

        tracker = LoadingDialog.newInstance()

        initBilling()

        // The integer passed to each IAPActivityClickHandler identifies the view it is attached
        // to, from 0 for dismiss to 6 for the policy link.
        safeSetOnClickListener(binding.btnDismiss, IAPActivityClickHandler(this, 0));
        safeSetOnClickListener(binding.viewSubWeekly, IAPActivityClickHandler(this, 1));
        safeSetOnClickListener(binding.viewSubMonthly, IAPActivityClickHandler(this, 2));
        safeSetOnClickListener(binding.viewSubYearly, IAPActivityClickHandler(this, 3));
        safeSetOnClickListener(binding.btnContinue, IAPActivityClickHandler(this, 4));
        safeSetOnClickListener(binding.txtTerms, IAPActivityClickHandler(this, 5));
        safeSetOnClickListener(binding.txtPolicy, IAPActivityClickHandler(this, 6));
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Hides the loading dialog every time the screen resumes. Nothing happens if tracker is
        // null.
        tracker?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // billing is null when initBilling took the offline path, so nothing is destroyed then.
        billing?.destroy()
    }

    companion object {
        /** The plan row shown as chosen in the older price mode (yearly). */
        const val DEFAULT_PLAN = 2
    }
}
