/*
 * Shows the settings screen as a RecyclerView list fed by a view model's LiveData, and turns each
 * row tap into in-app navigation, an analytics event, or a browser intent. The view model is
 * created in onCreate, while the binding and loading dialog are created in onCreateView. setUpView
 * wires the adapter and list observer, and bind links the view model's loading flag to the dialog.
 * onResume asks the view model for user info every time the fragment comes back to the foreground.
 */
package com.example.cca.views.home.frgaments.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.databinding.FragmentSettingsBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.GlideManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.SettingItem
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.settings.adapter.SettingsAdapter
import com.example.cca.views.home.frgaments.store.StoreActivity

class SettingsNewFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: SettingsNewViewModel
    private lateinit var settingsAdapter: SettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProvider(this)[SettingsNewViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSettingsBinding.inflate(layoutInflater, container, false)
        // A fresh dialog is made with each new view and stored in the inherited loadingDialog
        // field that bind() reads.
        loadingDialog = LoadingDialog.newInstance()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the register or profile screens, so user
        // info is requested again after the login state may have changed.
        viewModel.getUserInfo()

    }

    override fun setUpView() {
        setupRecyclerView()
        observeViewModel()
    }



    private fun setupRecyclerView() {
        // Normal rows report their SettingItem to handleSettingItemClick, while more-app rows
        // report a URL string to handleMoreAppClick.
        settingsAdapter = SettingsAdapter(
            glideManager = GlideManager.getInstance(),
            onItemClick = { item ->
                handleSettingItemClick(item)
            },
            onItemMoreAppClick = { url ->
                handleMoreAppClick(url)
            }
        )

        binding.rvSettings.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = settingsAdapter
            layoutAnimation =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
        }
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner so the observer is dropped when the view is destroyed and
        // never pushes lists into a stale adapter.
        viewModel.settingItems.observe(viewLifecycleOwner) { items ->
            settingsAdapter.submitList(items)
        }
    }

    private fun handleSettingItemClick(item: SettingItem) {
        // Branches on the numeric item id, and any id without a branch is ignored, so a tap on an
        // item with id 7 does nothing.
        when (item.id) {
            2 -> { // User profile
                // The cast requires the host to be HomeNewActivity, and any other host throws
                // ClassCastException here.
                val activity = requireActivity() as HomeNewActivity
                // Only logged-out users trigger the analytics event and go to registration, while
                // logged-in users open the profile with no event.
                if (!User.hasLoggedIn()) {
                    ChatAnalytics.send("setting_login")
                    activity.navigationManager.gotoRegister()
                } else {
                    activity.navigationManager.gotoProfile()
                }
            }

            3 -> {
                val activity = requireActivity() as HomeNewActivity
                activity.navigationManager.gotoNewIAP(type = SourceShowIAP.SETTING) { }
            }

            5 -> { // My points
                ChatAnalytics.send("setting_my_point")
                // Purchased users open the store directly, and everyone else gets the purchase
                // screen with the SETTING source, the same as item 3.
                if (AppPreferences.isPurchased){
                    StoreActivity.start(requireContext())
                }
                else{
                    val activity = requireActivity() as HomeNewActivity
                    activity.navigationManager.gotoNewIAP(type = SourceShowIAP.SETTING) { }
                }
            }

            6 -> { // Language
                ChatAnalytics.send("setting_language")
                val activity = requireActivity() as HomeNewActivity
                activity.navigationManager.gotoAppLanguage()
            }

            9 -> { // Share
                ChatAnalytics.send("setting_share")
                Config.shareApp(requireActivity())
            }

            10 -> { // Rate app
                ChatAnalytics.send("setting_rate")
                ChatRating.reviewApp(requireContext())
            }

            11 -> { // Feedback
                ChatAnalytics.send("setting_feedback")
                val activity = requireActivity() as HomeNewActivity
                activity.showFeedback()
            }

            13 -> { // Terms of use
                ChatAnalytics.send("term_action")
                // ACTION_VIEW throws ActivityNotFoundException when no app can open the URL, and
                // catching it logs the error instead of crashing.
                try {
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app-vendor.example/chatbot-ai/terms-of-use.html")
                    )
                    startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("viewPolicy", "viewPolicy called ${e.message}")
                }
            }

            14 -> { // Privacy policy
                ChatAnalytics.send("privacy_action")
                try {
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app-vendor.example/chatbot-ai/privacy.html")
                    )
                    startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("viewPolicy", "viewPolicy called ${e.message}")
                }
            }
        }
    }

    private fun handleMoreAppClick(url: String) {
        // The url comes straight from the adapter, and the same catch keeps a device with no
        // matching app from crashing.
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("viewPolicy", "viewPolicy called ${e.message}")
        }
    }

    override fun bind() {
        // When the flag is true the dialog is shown through the activity's fragment manager, and
        // when false it is hidden, and if loadingDialog is null the flag is ignored.
        viewModel.isLoading.observe(viewLifecycleOwner) { show ->
            loadingDialog?.let {
                if (show) {
                    it.showLoading(requireActivity().supportFragmentManager)
                } else {
                    it.hide()
                }
            }
        }
    }

}
