/*
 * Shows a purchase screen with three plans (weekly, yearly, lifetime), keeps one plan selected and
 * starts the purchase through IapNewViewModel. onCreate stores the isSplash and isIntro extras on
 * the view model. setUp then either starts the billing observers and the default selection when
 * online, or shows a retry dialog. bind always attaches the price observers and click listeners. A
 * plan index of 0, 1 or 2 is used the same way for the cards, the price labels and
 * Config.products. When the view model's isDone becomes true, finishAction closes the screen.
 */
package com.example.cca.view_ver_2.purchase

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.common.screenSize
import com.example.cca.databinding.ActivityIapNewBinding
import com.example.cca.databinding.PopupViewIncludeBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.purchase.view_model.IapNewViewModel

class IapNewActivity : RootActivity() {
    private lateinit var binding: ActivityIapNewBinding
    private lateinit var viewModel: IapNewViewModel
    private val tag = "IapNewActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[IapNewViewModel::class.java]
        binding = ActivityIapNewBinding.inflate(layoutInflater)
        // Both flags default to false when the extra is absent; they are kept on the view model so
        // finishAction and the continue button text can read them later.
        viewModel.isSplash = intent.getBooleanExtra("isSplash", false)
        viewModel.isIntro = intent.getBooleanExtra("isIntro", false)
        setContentView(binding.root)
        // Created before setUp and bind so the loading observers and the continue button find a
        // dialog to show or hide.
        loadingDialog = LoadingDialog.newInstance()

        setUp()
        bind()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun setUp() {
        // When offline, only the retry dialog appears; its RETRY button calls setUp again, so
        // billing setup and the default selection wait until a check passes.
        if (isOnline()) {
            setUpInApp()
            setupView()
        } else {
            showAlertRetry()
        }
    }

    private fun setupView() {
        // Index 2 preselects the lifetime plan, which also hides the detail label.
        handleSelectedSub(2)

        // Back navigation is disabled on this screen
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The empty body consumes the back press, so only the dismiss button or a finished
            // purchase leaves the screen.
            override fun handleOnBackPressed() {}
        })
    }

    fun bind() {
        viewModel.priceLifeTime.observe(this) { price ->
            val builder = SpannableStringBuilder().append(getString(R.string.just))
            val str2 = StyleSpan(Typeface.BOLD)
            val start = builder.length
            builder.append(" ${price?.prettyPrice.orEmpty()} ")
            val end = builder.length
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after end from taking the bold style.
            builder.setSpan(str2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(getString(R.string.life_time))
            builder.append("\n${getString(R.string.message_sub_iap_image)}")

            binding.lblPriceLifeTime.text = builder

        }
        viewModel.priceYearly.observe(this) { price ->
            val builder = SpannableStringBuilder()
            val str2 = StyleSpan(Typeface.BOLD)
            val start = builder.length
            // The yearly label uses the price field, while the weekly and lifetime labels use
            // prettyPrice; a null price leaves an empty bold part before the suffix.
            builder.append(price?.price.orEmpty())
            val end = builder.length
            builder.setSpan(str2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("/${getString(R.string.yearly)}")
            builder.append("\n${getString(R.string.auto_renewable_yearly)}")

            binding.lblPriceYearly.text = builder

        }
        viewModel.priceWeekly.observe(this) { price ->
            val builder = SpannableStringBuilder()
            val str2 = StyleSpan(Typeface.BOLD)
            val start = builder.length
            builder.append(price?.prettyPrice.orEmpty())
            val end = builder.length
            builder.setSpan(str2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("/${getString(R.string.weekly)}")
            builder.append("\n${getString(R.string.auto_renewable_weekly)}")
            binding.lblPriceWeekly.text = builder

        }
        binding.btnDismiss.safeSetOnClickListener {
            ChatAnalytics.iapClose()
            // Finishes with isPurchased false, so no broadcast or result is sent.
            finishAction()
        }
        // Card clicks pass their position in the same order that handleSelectedSub uses: weekly 0,
        // yearly 1, lifetime 2.
        binding.viewSubWeekly.safeSetOnClickListener {
            handleSelectedSub(0)
        }
        binding.viewSubYearly.safeSetOnClickListener {
            handleSelectedSub(1)
        }
        binding.viewLifeTime.safeSetOnClickListener {
            handleSelectedSub(2)

        }
        binding.btnContinue.safeSetOnClickListener {
            if (isOnline()) {
                if (!isDestroyed || !isFinishing) {
                    loadingDialog?.showLoading(supportFragmentManager)
                }
                // The loading dialog opened here is closed by the isDone or isLoading observers
                // set up in setUpInApp.
                viewModel.buy(this)
            } else {
                Toast.makeText(
                    this, "No internet connection!", Toast.LENGTH_LONG
                ).show()
            }
        }
        binding.btnWhatIncluded.safeSetOnClickListener {
            ChatAnalytics.send("what_included_click")
            // The flag flips on each tap, but the popup is shown every time either way.
            viewModel.isIncluded = !viewModel.isIncluded
            showPopupInclude()
        }
        binding.txtTerms.safeSetOnClickListener {
            Log.e("txtTerms", "txtTerms called")
            // If no app can handle the view intent, ActivityNotFoundException is only logged and
            // the tap does nothing visible.
            try {
                val urlPolicy = "https://app-site.example/chatbot-ai/terms-of-use.html"
                val intent = Intent("android.intent.action.VIEW".toString(), Uri.parse(urlPolicy))
                Log.e("viewPolicy", "viewPolicy called $intent")
                startActivity(intent)

            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called ${e.message}")

            }
        }
        binding.txtPolicy.safeSetOnClickListener {
            Log.e("txtPolicy", "txtPolicy called")
            try {
                val urlPolicy = "https://app-site.example/chatbot-ai/privacy.html"
                val intent = Intent("android.intent.action.VIEW".toString(), Uri.parse(urlPolicy))
                Log.e("viewPolicy", "viewPolicy called $intent")
                startActivity(intent)

            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called ${e.message}")

            }

        }
    }


    /**
     * For example, index 1 highlights the yearly card, gives lblPriceYearly the reverse text
     * color, shows the detail label at wrap-content height and selects Config.products[1]. Index 2
     * collapses that label to 20dp and makes it invisible, so it still takes up space.
     */
    private fun handleSelectedSub(index: Int) {
        val lp = binding.lblInfoDetailSubs.layoutParams
        lp.height = when (index) {
            2 -> getDp(20)
            else -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        binding.lblInfoDetailSubs.layoutParams = lp
        binding.lblInfoDetailSubs.visibility = when (index) {
            2 -> View.INVISIBLE
            else -> {
                View.VISIBLE
            }
        }
        val views = arrayOf(binding.viewSubWeekly, binding.viewSubYearly, binding.viewLifeTime)
        val viewList = ArrayList(views.toList())
        val listTv = ArrayList(
            listOf(
                binding.lblPriceWeekly, binding.lblPriceYearly, binding.lblPriceLifeTime
            )
        )
        viewList.forEachIndexed() { viewIndex, view ->
            view.setCardBackgroundColor(
                getColor(
                    if (viewIndex == index) {
                        R.color.title_color
                    } else {
                        R.color.bg_main
                    }
                )
            )
        }
        listTv.forEachIndexed { i, textView ->
            textView.setTextColor(
                getColor(
                    if (i == index) R.color.title_color_reverse else R.color.title_color
                )
            )
        }
        // In the intro flow the lifetime plan reads "purchase" and the other plans "subscription";
        // otherwise the button always shows the continue text.
        binding.btnContinue.text = when (viewModel.isIntro) {
            true -> getString(if (index == 2) R.string.purchase else R.string.subscription)
            else -> getString(R.string.btn_continue)
        }
        // index must be a valid position in Config.products, in the same order as the cards.
        ChatAnalytics.iapChoosePlan(Config.products[index].id)
        viewModel.selectedItem = Config.products[index]

    }

    private fun setUpInApp() {
        // The view model is set up before its LiveData is observed here.
        viewModel.setupViewModel(this)
        viewModel.isDone.observe(this) {
            // The loading dialog is hidden on every isDone update, but the screen closes only when
            // the value is true.
            loadingDialog?.hide()
            if (it) {
                finishAction(true)
            }
        }
        viewModel.isLoading.observe(this) {
            // Updates are ignored while no loading dialog exists.
            if (loadingDialog != null) {
                if (it) {
                    loadingDialog?.showLoading(supportFragmentManager)
                } else {
                    loadingDialog?.hide()
                }
            }
        }
    }


    private fun showAlertRetry() {
        val buidler = AlertDialog.Builder(this)
        buidler.setTitle("Can't connect to Google Play")
        buidler.setMessage("Please check your internet connection!")
        // Not cancelable, so only RETRY or DISMISS closes the dialog. DISMISS leaves the screen
        // without billing setup or a default selection.
        buidler.setCancelable(false)
        buidler.setPositiveButton("RETRY") { dialogInterface, i ->
            dialogInterface.cancel()
            setUp()
        }
        buidler.setNegativeButton("DISMISS") { dialogInterface, i -> dialogInterface.cancel() }
        val dialog = buidler.create()
        dialog.show()

    }

    private fun showPopupInclude() {
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // This local binding shadows the activity's binding, so this@IapNewActivity is needed to
        // reach the activity's views.
        val binding = PopupViewIncludeBinding.inflate(inflater)

        val location = IntArray(2)
        this@IapNewActivity.binding.btnWhatIncluded.getLocationOnScreen(location)
        val point = Point()
        point.x = location[0]
        point.y = location[1]
        val widthPopup = (screenSize().widthPixels * 0.9)
        // The popup is 90% of the screen width and keeps a 122:340 ratio. For example, a
        // 1080px-wide screen gives 972 by 348.
        val heightPopup = (widthPopup * 122 / 340).toInt()
        val popupBpChooseLang = PopupWindow(
            binding.root, widthPopup.toInt(), heightPopup, true
        )
        popupBpChooseLang.elevation = 1F
        // Being outside-touchable and focusable lets a tap outside the popup dismiss it; btnCancel
        // dismisses it too.
        popupBpChooseLang.isOutsideTouchable = true
        popupBpChooseLang.isFocusable = true
        binding.btnCancel.safeSetOnClickListener {
            popupBpChooseLang.dismiss()
        }
        // With NO_GRAVITY the offsets are absolute screen pixels: x is fixed at 25, and y is 220
        // pixels above the button's top edge.
        popupBpChooseLang.showAtLocation(
            this@IapNewActivity.binding.btnWhatIncluded,
            Gravity.NO_GRAVITY,
            25,
            point.y - 220
        )
    }

    private fun finishAction(isPurchased: Boolean = false) {
        // When opened from the splash screen, the app goes home and sends no broadcast or result,
        // even after a purchase.
        if (viewModel.isSplash) {
            navigationManager.gotoHome()
        } else {
            if (isPurchased) {
                // Other screens learn of the purchase from the local "fromHome" broadcast and from
                // the purchase_success extra in the result.
                val intent = Intent("fromHome")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                val data = Intent().putExtra("purchase_success", true)
                val resultCode = 908900
                setResult(resultCode, data)
            }
        }
        finish()
        // The slide-down transition is applied right after finish so the screen leaves with that
        // animation.
        Animatoo.animateSlideDown(this)
    }
}
