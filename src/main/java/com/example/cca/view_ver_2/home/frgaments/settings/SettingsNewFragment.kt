/*
 * Builds the settings screen: it shows the app version, wires each settings row to an action,
 * lists other apps from stored JSON and shows the current user's name, avatar, email and plan. The
 * binding is created in onCreateView and the view model in onCreate, and both must exist before
 * the setUpView and bind overrides use them. setUpView attaches click handlers that record
 * analytics and then hand off to the host activity, an external viewer or helper objects. bind
 * fills the list of other apps and observes view-model LiveData, and onResume refreshes the plan
 * state and asks the view model for user info.
 */
package com.example.cca.view_ver_2.home.frgaments.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentSettingsBinding
import com.example.cca.databinding.ItemSettingMoreAppBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.MoreAppModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.view_ver_2.home.HomeNewActivity
import com.example.cca.views.profiles.ProfileNewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Several handlers cast requireActivity() to HomeNewActivity, so this fragment must be hosted by
 * that activity or those clicks throw ClassCastException.
 */
class SettingsNewFragment : BaseFragment() {
    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: SettingsNewViewModel
    private var moreAppMap: List<MoreAppModel>? = null
    /**
     * The TypeToken keeps the generic element type, so Gson builds MoreAppModel objects instead of
     * generic maps.
     */
    private val type: Type = object : TypeToken<List<MoreAppModel>>() {}.type

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves it to the fragment framework to attach the root view to the
        // container.
        binding = FragmentSettingsBinding.inflate(layoutInflater, container, false)
        // loadingDialog is inherited. It is created here, with the view, so the isLoading observer
        // in bind has a dialog to show or hide.
        loadingDialog = LoadingDialog.newInstance()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to this fragment keeps the same view model across configuration
        // changes.
        viewModel = ViewModelProvider(this)[SettingsNewViewModel::class.java]
    }

    override fun setUpView() {
        (requireActivity() as HomeNewActivity).setUpZendesk()
        try {
            // Only NameNotFoundException is caught, and then the version label keeps its layout
            // text.
            val pInfo: PackageInfo? = CCApplication.appInstance.packageManager.getPackageInfo(
                CCApplication.appInstance.packageName, 0
            )
            binding.txtVersionCode.text = resources.getString(
                R.string.app_version,
                getString(R.string.app_name),
                pInfo?.versionName
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("SettingsNewFragment", "setUpView: ${e.message}")
        }
        // The purchase flow is opened with SourceShowIAP.SETTING and an empty completion callback.
        binding.btnPremium.safeSetOnClickListener {
            (requireActivity() as HomeNewActivity).gotoNewIAP(SourceShowIAP.SETTING) {

            }
        }
        binding.btnFeedback.safeSetOnClickListener {
            ChatAnalytics.send("setting_feedback")
            (requireActivity() as HomeNewActivity).showFeedback()
        }
        binding.btnPrivacy.safeSetOnClickListener {
            ChatAnalytics.send("privacy_action")
            // If no app can handle ACTION_VIEW, startActivity throws ActivityNotFoundException,
            // which is logged so the click does not crash.
            try {
                val url = "https://studio.example/chatbot-ai/privacy.html"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = url.toUri()
                Log.e("viewPolicy", "viewPolicy called $i")
                startActivity(i)
            } catch (anfe: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called ${anfe.message}")
            }
        }
        binding.btnShare.safeSetOnClickListener {
            ChatAnalytics.send("setting_share")
            Config.shareApp(requireActivity())
        }
        binding.btnTerm.safeSetOnClickListener {
            ChatAnalytics.send("term_action")
            try {
                val url = "https://studio.example/chatbot-ai/terms-of-use.html"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = url.toUri()
                Log.e("viewPolicy", "viewPolicy called $i")
                startActivity(i)
            } catch (anfe: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called ${anfe.message}")
            }
        }
        binding.btnRate.safeSetOnClickListener {
            ChatAnalytics.send("setting_rate")
            ChatRating.reviewApp(requireContext())
        }
        binding.btnMainLanguage.safeSetOnClickListener {
            ChatAnalytics.send("setting_language_voice")
            (requireActivity() as HomeNewActivity).gotoMainLanguage()
        }
        // A null DBManager.userInfo means nobody is signed in, so the register flow is opened;
        // otherwise the profile screen opens.
        binding.viewAccount.safeSetOnClickListener {
            val activity = requireActivity() as HomeNewActivity
            if (DBManager.userInfo == null) {
                ChatAnalytics.send("setting_login")
                activity.gotoRegister(true)
            } else {
                // apply runs on the Unit that startActivity returns, so the slide animation is
                // applied right after the launch.
                activity.startActivity(Intent(activity, ProfileNewActivity::class.java)).apply {
                    Animatoo.animateSlideLeft(activity)
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Running this on every resume refreshes the plan and user details after returning from
        // the purchase or profile screens.
        setupUser()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun bind() {
        // Clearing first keeps repeated bind calls from stacking duplicate rows.
        binding.viewMoreApp.removeAllViews()
        // Gson returns null for a null or empty string, which takes the else branch and hides the
        // section. Malformed JSON throws here instead.
        val moreApps: List<MoreAppModel>? = Gson().fromJson(AppPreferences.getMoreApp, type)
        moreAppMap = moreApps
        if (moreApps != null) {
            val countList = moreApps.size
            for (i in 0 until countList) {
                val itemMoreApp = ItemSettingMoreAppBinding.inflate(
                    layoutInflater
                )
                itemMoreApp.lblTitle.text = moreApps[i].title
                itemMoreApp.lblDescription.text = moreApps[i].desc
                Glide.with(this)
                    .load(moreApps[i].icon)
                    .placeholder(R.drawable.img_placeholder_bot)
                    .centerInside()
                    .transform(RoundedCorners(8))
                    .into(itemMoreApp.imgIcon)
                // The divider is hidden only on the last row. With 3 apps, rows 0 and 1 show it
                // and row 2 does not.
                itemMoreApp.viewLine.isVisible = i != countList - 1
                binding.viewMoreApp.addView(itemMoreApp.root)
            }
            // Child i is matched to moreApps[i] by position. This holds because the container was
            // cleared and then filled in list order.
            for (i in 0 until binding.viewMoreApp.childCount) {
                binding.viewMoreApp[i].safeSetOnClickListener {
                    try {
                        ChatAnalytics.settingMoreApp(moreApps[i].title)
                        val intent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                moreApps[i].link
                            )
                        )
                        requireActivity().startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        Log.e("viewPolicy", "viewPolicy called ${anfe.message}")
                    }
                }
            }
        } else {
            binding.lblHeaderMoreApp.isVisible = false
            binding.viewMoreApp.isVisible = false
        }
        // An empty name falls back to the sign-in prompt text.
        viewModel.userName.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.lblUserName.text = it
            } else {
                binding.lblUserName.text = getString(R.string.sign_in_title)
            }
        }
        // Glide is tied to the activity here, while the app icons above use the fragment.
        viewModel.imageUser.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                Glide.with(requireActivity())
                    .load(it)
                    .placeholder(R.drawable.icon_user_sign_in_new)
                    .transform(CircleCrop())
                    .into(binding.imgAvatar)
            } else {
                binding.imgAvatar.setImageResource(R.drawable.icon_user_sign_in_new)
            }
        }
        // This observer follows viewLifecycleOwner like the others, so it is removed when the
        // view is destroyed.
        viewModel.emailUser.observe(viewLifecycleOwner) {
            Log.e("emailUser", "emailUser called $it")
            // With no email, the label shows a guest ID built from User.ID and lblId is hidden.
            // lblId still receives the ID text either way.
            binding.lblEmail.text = it.ifEmpty {
                "Guest ID: ${User.ID}"
            }
            binding.lblId.isVisible = it.isNotEmpty()
            binding.lblId.text = User.ID.toString()
        }
        // loadingDialog is checked for null, and the dialog is shown through the activity's
        // fragment manager.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            loadingDialog?.let {
                if (isLoading) {
                    it.showLoading(requireActivity().supportFragmentManager)
                } else {
                    it.hide()
                }
            }
        }
    }

    private fun setupUser() {
        // Config.isPurchased is read on each call, so the premium button and plan label follow
        // purchases made elsewhere.
        binding.btnPremium.isVisible = !Config.isPurchased
        binding.lblStatus.text = getString(if (Config.isPurchased) R.string.premium else R.string.free_plan)
        // The observers set up in bind update the header with whatever the view model posts after
        // this request.
        viewModel.getUserInfo()
    }
}
