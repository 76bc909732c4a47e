/*
 * Shows a one-time purchase screen, wires an IapViewModel into it when the device is online, and
 * lets the user buy or dismiss. onCreate inflates the binding, obtains the view model and the
 * loading dialog, then calls setUp and bind, so both of those can rely on viewModel and binding
 * existing. Purchase progress comes back through three observed values: isLoading toggles the
 * loading dialog, priceLifeTime fills the subtitle, and a true isDone closes the screen with a
 * broadcast. Without a connection, a non-cancelable dialog offers to retry setUp.
 */
package com.example.cca.views.IAP

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.databinding.ActivityIapimageBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.LoadingDialog

class IAPImageActivity : AppCompatActivity() {
    private lateinit var binding: ActivityIapimageBinding
    private var isSplash = false
    var loadingDialog: LoadingDialog? = null
    private lateinit var viewModel: IapViewModel
    private val TAG = javaClass.name
    /**
     * Closes the screen with a slide-down animation. Only a completed purchase first sends a local
     * broadcast with action "fromHome" to receivers in this process; a dismissal sends nothing.
     */
    private fun finishAction(isPurchased: Boolean) {
        if (isPurchased) {
            val intent = Intent("fromHome")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        finish()
        Animatoo.animateSlideDown(this)
    }

    /**
     * Treats the device as online only when the active network reports Wi-Fi, cellular or Ethernet
     * transport. No active network, missing capabilities or any other transport returns false.
     */
    private fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Chooses between wiring the purchase flow and showing the retry dialog. The RETRY button
     * calls this again, so it can run more than once in one activity.
     */
    fun setUp() {
        if (isOnline(this)) {
            setUpInApp()
            setupView()
        } else {
            showAlertRetry()
        }
    }

    private fun setUpInApp() {
        viewModel.setUp(this)
        viewModel.isDone.observe(this, { d: Boolean ->
            if (d) {
                finishAction(true)
            }
        })
        // Does nothing when the dialog is null; true shows it on the support fragment manager and
        // false hides it.
        viewModel.isLoading.observe(this, { d: Boolean ->
            if (loadingDialog != null) {
                if (d) {
                    loadingDialog!!.showLoading(supportFragmentManager)
                } else {
                    loadingDialog!!.hide()
                }
            }
        })
        viewModel.priceLifeTime.observe(this, { s: String ->
            val lblSubTitle = binding.lblSubTitle
            lblSubTitle.text = s
        })
    }

    private fun setupView() {
        // Plain assignment replaces every existing paint flag on the view with the underline flag
        // alone.
        binding.txtTerms.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.txtTerms.text = getString(R.string.term_of_use)

        binding.txtPolicy.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.txtPolicy.text = getString(R.string.privacy_policy)

        // Starts the shake animation 100 ms after this is posted to the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.btnContinue.startAnimation(
                AnimationUtils.loadAnimation(
                    this@IAPImageActivity,
                    R.anim.shake
                )
            )
        }, 100)
        // Applies the stored night-mode preference to the whole app, not just this screen.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.getDarkthemes())

        // Back presses are ignored on this screen
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                }
            },
        )

    }

    /**
     * Because the dialog is not cancelable, only RETRY or DISMISS closes it. DISMISS leaves this
     * screen open without the purchase observers or view setup.
     */
    private fun showAlertRetry() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Can't connect to Google Play")
        alertDialog.setMessage("Please check your internet connection!")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            "RETRY"
        ) { dialog, _ ->
            dialog.cancel()
            setUp()
        }
        alertDialog.setNegativeButton("DISMISS")
        { dialog, _ -> dialog.cancel() }
        alertDialog.create().show()
    }

    /**
     * Attaches click handlers through safeSetOnClickListener. Its code is not shown here, so no
     * debounce behavior is assumed.
     */
    fun bind() {
        safeSetOnClickListener(binding.btnDismiss) {
            ChatAnalytics.cancelIap()
            finishAction(false)
        }
        safeSetOnClickListener(binding.btnContinue) {
            ChatAnalytics.send("one_time_sub_click")
            if (isOnline(this)) {
                // Shows the loading dialog right away, before buy starts, instead of waiting for
                // isLoading to turn true.
                loadingDialog?.showLoading(supportFragmentManager)
                viewModel.buy(this)
            } else {
                Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show()
            }
        }
        safeSetOnClickListener(binding.txtTerms) {
            Log.e("txtTerms", "txtTerms called")

            // Catching ActivityNotFoundException keeps the tap from crashing when no app can open
            // the page; the failure is only logged.
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://legal.example:81/terms-of-use.html")
                )
                Log.e("viewPolicy", "viewPolicy called $i")
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called " + e.message)
            }
        }
        safeSetOnClickListener(binding.txtPolicy) {
            Log.e("txtPolicy", "txtPolicy called")
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://legal.example:81/privacy.html")
                )
                Log.e("viewPolicy", "viewPolicy called $i")
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called " + e.message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatAnalytics.sendEventScreenTracking(TAG)
        ChatAnalytics.showIap("iap_unlock_image_show")
        isSplash = intent.getBooleanExtra("isSplash", false)

        binding = ActivityIapimageBinding.inflate(layoutInflater)
        // The provider is scoped to this activity, so it returns the same IapViewModel when the
        // activity is recreated.
        viewModel = ViewModelProvider(this)[IapViewModel::class.java]

        setContentView(binding.root)

        loadingDialog = LoadingDialog.newInstance()
        setUp()
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including recreation, even though the provider may hand the same
        // view model to the new instance.
        viewModel.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Whenever the screen comes back to the foreground, for example after another activity
        // covered it, any shown loading dialog is hidden.
        if (loadingDialog != null) {
            loadingDialog!!.hide()
        }
    }

    override fun onStart() {
        super.onStart()
    }
}
