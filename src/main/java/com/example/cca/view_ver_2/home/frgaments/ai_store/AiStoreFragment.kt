/*
 * Shows the AI store as a vertical list of topics with bots, plus a bottom native ad and a loading
 * shimmer. The fragment gets AiStoreViewModel in onCreate and starts the store fetch there. bind
 * observes the topic list and the loading flag against the view lifecycle. setUpView builds the
 * adapter, whose click callbacks route into HomeNewActivity screens. Each onResume re-checks
 * whether the ad may show and asks the view model to rebuild the recent-bots row.
 */
package com.example.cca.view_ver_2.home.frgaments.ai_store

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.BaseFragment
import com.example.cca.databinding.FragmentAiStoreBinding
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.view_ver_2.home.HomeNewActivity
import com.google.gson.Gson

class AiStoreFragment : BaseFragment() {
    private lateinit var viewModel: AiStoreViewModel
    private lateinit var binding: FragmentAiStoreBinding
    private lateinit var adapter: AiStoreAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the fragment, so it survives configuration changes, but
        // setup still runs on every onCreate and so refetches the store.
        viewModel = ViewModelProvider(this)[AiStoreViewModel::class.java]
        viewModel.setup()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAiStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun loadNativeAds() {
        binding.viewAds.getAds(TAG, CCARemoteConfig.adsId.aistore_bottom_native)
    }

    private fun showOrHideViewAd() {
        val ad = CCARemoteConfig.adsId.aistore_bottom_native
        // The ad view is hidden when the ad config is null or when allowShow returns false.
        binding.viewAds.isVisible = ad?.allowShow() ?: false

    }

    override fun bind() {
        super.bind()
        // These observers use viewLifecycleOwner, so they detach when the view is destroyed. The
        // lateinit adapter must already be assigned by setUpView before the first emission
        // arrives.
        viewModel.topicsInStore.observe(viewLifecycleOwner) { it ->
            Log.e("topicsInStore", "topicsInStore called ${it.size}")
            adapter.getContent(it)
            Log.e("topicsInStore", "topicsInStore called ${adapter.getItemCount()}")
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                binding.viewShimmer.root.visibility = View.VISIBLE
            } else {
                binding.viewShimmer.root.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showOrHideViewAd()
        // Runs on every resume, so the recent row is rebuilt from the database each time the
        // fragment returns.
        viewModel.getAllRecent()
    }

    override fun setUpView() {
        loadNativeAds()
        // Every callback casts the host to HomeNewActivity, so any other host activity throws
        // ClassCastException.
        adapter = AiStoreAdapter(object : AiStoreListener {
            override fun didSelectedAiModel(item: BotModel) {
                (requireActivity() as HomeNewActivity).gotoBotInfo(item)
            }

            override fun didSelectedButtonTry(item: BotModel) {
                ChatAnalytics.clickBot(item.name, SourceShowIAP.AI_STORE)
                // The bot is serialized once with Gson, and that JSON string goes to whichever
                // screen its type selects.
                val json = Gson().toJson(item)
                // Compares item.type with the ChatType string values. Search AI ignores the bot
                // and only switches tab. Any unmatched type, including an empty one, opens a
                // regular chat.
                when (item.type) {
                    // gotoSpeak gets a callback that opens a new chat from home, passing the value
                    // it supplies as the fourth argument.
                    ChatType.VOICE_MODE.value -> (requireActivity() as HomeNewActivity).gotoSpeak(
                        SourceShowIAP.AI_STORE, json
                    ) {
                        (requireActivity() as HomeNewActivity).gotoNewChatFromHome(
                            null, null, null, it, false
                        )
                    }

                    ChatType.SEARCH_AI.value -> {
                        (requireActivity() as HomeNewActivity).openTabSearchAi()
                    }

                    ChatType.VOICE_REALTIME.value -> {
                        (requireActivity() as HomeNewActivity).gotoVoiceRealTime(json)
                    }

                    else -> (requireActivity() as HomeNewActivity).gotoNewChat(
                        json
                    )
                }

            }

            override fun didSelectedSeeAll(storeAiModel: StoreAiModel) {
                // The see-all screen opens only in the completion callback of the full-screen ad
                // flow. If adsManager is null, the safe call skips the whole call, so no
                // navigation happens.
                ChatAnalytics.clickSeeAll(storeAiModel.name)
                (activity as HomeNewActivity).adsManager?.loadAndShowFullInFragment(
                    this@AiStoreFragment, CCARemoteConfig.adsId.aistore_seeall_full
                ) {
                    (requireActivity() as HomeNewActivity).gotoStoreAi(storeAiModel)
                }
            }
        }, requireActivity())
        binding.listView.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.listView.adapter = adapter
    }

}
