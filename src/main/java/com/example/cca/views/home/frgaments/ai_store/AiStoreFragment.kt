/*
 * Shows an AI store screen made of a horizontal row of highlighted bots, a row of topic tabs and a
 * paged list of bots for each topic. onCreate creates the view model and calls setup, and
 * onViewCreated then builds the pager and app bar before loadData subscribes to the view model's
 * LiveData. Each aiStores emission is split by index into the three sections, and each section
 * gets a freshly built adapter. Topic taps and pager swipes keep each other in step through
 * viewPager.setCurrentItem and topicAdapter.setSelected. setup runs again on network restore while
 * data is empty, on each AppOpeningState.Ready, and from reloadIfEmpty. Every bot tap logs
 * analytics and then goes through didSelectBotModel, which routes by bot type.
 */
package com.example.cca.views.home.frgaments.ai_store

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.databinding.FragmentAiStoreBinding
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.BotNavigationTarget
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DialogManager
import com.example.cca.manager.GlideManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ItemTopicAiStoreModel
import com.example.cca.network.NetworkMonitor
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.ai_store.adapter.HighLightInnerAdapter
import com.example.cca.views.home.frgaments.ai_store.adapter.ItemPagerAdapter
import com.example.cca.views.home.frgaments.ai_store.adapter.TopicAdapter
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlin.math.abs

class AiStoreFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so any use before the view exists throws an uninitialized-property
     * error.
     */
    private lateinit var binding: FragmentAiStoreBinding
    /**
     * Nullable and public, and created in onCreate; the two public reload functions check it for
     * null because they can be called from outside the fragment.
     */
    var viewModel: AiStoreViewModel? = null

    // Adapters
    private var itemPagerAdapter: ItemPagerAdapter? = null
    /**
     * Replaced on every topics emission; the pager callback reads it with a safe call, so swipes
     * made before the first data arrives do nothing.
     */
    private var topicAdapter: TopicAdapter? = null

    /**
     * Set in setupViews; the topic tap callback and onDestroyView both use it, so they must not
     * run before onViewCreated.
     */
    private lateinit var viewPager: ViewPager2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentAiStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Scoping to this fragment keeps the view model across configuration changes, but setup
        // still runs on every onCreate, including after a recreation.
        viewModel = ViewModelProvider(this)[AiStoreViewModel::class.java]
        viewModel?.setup()
    }

    override fun onResume() {
        super.onResume()
        // Refresh adapter khi quay lại
        itemPagerAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadData()
    }

    private fun setupViews() {
        viewPager = binding.viewPager

        // Setup ViewPager2
        viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one page built on each side of the current page.
            offscreenPageLimit = 1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Moves the topic highlight when the user swipes; the opposite direction is
                    // wired in setupTopicSection.
                    topicAdapter?.setSelected(position)
                }
            })
        }

        // Handle AppBarLayout offset thủ công
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalRange = appBarLayout.totalScrollRange
            // Progress goes from 0 when fully expanded to 1 when fully collapsed; for example, an
            // offset of -150 with a range of 300 gives 0.5, so the highlight row is drawn at half
            // opacity.
            val progress = abs(verticalOffset).toFloat() / totalRange
            binding.highlightContainer.alpha = 1 - progress
        }

        binding.btnSearch.safeSetOnClickListener {
            (requireActivity() as HomeNewActivity).navigationManager.gotoSearchBot {
                (requireActivity() as HomeNewActivity).openTabSearchAi()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun loadData() {
        // Observed with the view's lifecycle owner, so every recreated view registers a new
        // observer and the old one is dropped; the activity is assumed to be HomeNewActivity.
        showUserSessionExpired.observe(viewLifecycleOwner) { msg ->
            DialogManager.getInstance().checkAndShowUserSessionExpiredDialog((activity as HomeNewActivity), msg)
        }
        
        // Lắng nghe network để reload khi có mạng
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns to
            // STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkMonitor.isConnected.collect { isConnected ->
                    if (isConnected) {
                        // Có mạng và data đang trống -> reload
                        if (viewModel?.aiStores?.value.isNullOrEmpty()) {
                            Log.d("AiStoreFragment", "🔄 Network restored - reloading empty data")
                            viewModel?.setup()
                        }
                    }
                }
            }
        }
        
        // Observe data
        viewModel!!.aiStores.observe(viewLifecycleOwner) { aiStores ->
            try {
                Log.e("AiStoreFragment", "AI store data received: ${aiStores.size} sections")
                
                // Assumes at least three sections in a fixed order: bots at 0, topics at 1 and
                // per-topic lists at 2. A shorter list throws, the catch below handles it, and
                // sections already built keep their old content.
                val highlight = aiStores[0].bots.ifEmpty { emptyList() }
                setupHighlightSection(highlight)
                
                val topic = aiStores[1].topics.ifEmpty { emptyList() }
                setupTopicSection(topic)
                
                val listTopic = aiStores[2].listTopic.ifEmpty { emptyList() }
                setupViewPager(listTopic)
                
            } catch (error: Exception) {
                // Failures are only logged; no error state is shown to the user.
                Log.e("AiStoreFragment", "Error loading AI store data", error)
            }
        }

        // Observe loading state
        viewModel!!.isLoading.observe(viewLifecycleOwner) { isLoading ->
            Log.e(tag, "Loading state: $isLoading")
            if (isLoading) {
                // Shows the shimmer placeholder while loading is true and hides it entirely
                // otherwise.
                binding.viewShimmer.root.visibility = View.VISIBLE
            } else {
                binding.viewShimmer.root.visibility = View.GONE
            }
        }
        
        // Lắng nghe khi background data sẵn sàng để reload nếu cần
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected on the view's lifecycleScope, so it stops when the view is destroyed and
            // only one collector runs per view. Each
            // Ready emission calls setup again.
            AppOpeningManager.state.collect { state ->
                if (state is AppOpeningState.Ready) {
                    // A Ready state that arrives before or after the first load causes one more
                    // setup call each time.
                    Log.d("AiStoreFragment", "✅ Background data ready - reloading data")
                    reloadDataWhenBackgroundReady()
                }
            }
        }
    }
    
    /**
     * Reload data khi background đã sẵn sàng
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun reloadDataWhenBackgroundReady() {
        // Only true if called before onCreate has run.
        if (viewModel == null) {
            Log.w("AiStoreFragment", "⚠️ reloadDataWhenBackgroundReady: viewModel not initialized yet, skipping")
            return
        }
        
        try {
            // Exceptions thrown synchronously by setup are logged and not rethrown, so a caller
            // reacting to the app-opening state is not interrupted.
            viewModel?.setup()
            Log.d("AiStoreFragment", "✅ AiStoreFragment data reloaded after background ready")
        } catch (e: Exception) {
            Log.e("AiStoreFragment", "Error reloading data: ${e.message}", e)
        }
    }
    
    /**
     * Reload data nếu đang trống
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun reloadIfEmpty() {
        if (viewModel == null) {
            Log.w("AiStoreFragment", "⚠️ reloadIfEmpty: viewModel not initialized yet, skipping")
            return
        }
        
        // Uses the same emptiness test as the network listener, so switching tabs does not refetch
        // data that is already loaded.
        if (viewModel?.aiStores?.value.isNullOrEmpty()) {
            Log.d("AiStoreFragment", "🔄 Tab selected - data empty, reloading...")
            viewModel?.setup()
        } else {
            Log.d("AiStoreFragment", "✅ Tab selected - data already loaded")
        }
    }

    /**
     * Setup highlight section với dữ liệu
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun setupHighlightSection(highlightItems: List<BotModel>) {
        // A new adapter and RecyclerView are built on every aiStores emission. The tap listener
        // records the click with the AI_STORE source and the "model_ai_explore_feature" event,
        // which differs from the pager's event, before routing.
        val innerAdapter = HighLightInnerAdapter(
            listener = { item ->
                ChatAnalytics.clickBot(
                    botId = item.id,
                    nameModel = item.name.orEmpty(),
                    source = SourceShowIAP.AI_STORE
                )
                ChatAnalytics.send("model_ai_explore_feature")
                didSelectBotModel(item)
            },
            context = GlideManager.getInstance()
        )

        // Tạo RecyclerView mới
        val innerRv = RecyclerView(requireContext()).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = innerAdapter
            // tắt nested scrolling
            isNestedScrollingEnabled = false
            background = getDrawable(R.color.bg_main)
        }

        // The container is cleared first so that repeated emissions replace the row instead of
        // stacking new rows under it.
        binding.highlightContainer.removeAllViews()
        binding.highlightContainer.addView(innerRv)

        // Update data vào adapter
        innerAdapter.updateData(highlightItems)
    }

    /**
     * Setup topic section
     */
    private fun setupTopicSection(topics: List<String>) {
        // A topic tap scrolls the pager smoothly, which fires onPageSelected and in turn sets the
        // selection on this same adapter.
        val adapter = TopicAdapter(
            list = topics,
            onTopicSelected = { position ->
                viewPager.setCurrentItem(position, true)
            }
        )
        // Stored so that the page change callback reaches the newest adapter and not one left over
        // from an earlier emission.
        this.topicAdapter = adapter

        // Tạo RecyclerView mới để dùng adapter mới
        val topicRv = RecyclerView(requireContext()).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            isNestedScrollingEnabled = false

            // Disable change animation
            (itemAnimator as? androidx.recyclerview.widget.SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
                changeDuration = 0L
            }
        }

        binding.topicContainer.removeAllViews()
        binding.topicContainer.addView(topicRv)
    }

    /**
     * Setup ViewPager với dữ liệu
     */
    private fun setupViewPager(listTopic: List<ItemTopicAiStoreModel>) {
        // Page position i is expected to match topic tab i, because both directions of syncing use
        // the same index.
        val adapter = ItemPagerAdapter(
            itemListener = { item ->
                ChatAnalytics.clickBot(
                    botId = item.id,
                    nameModel = item.name.orEmpty(),
                    source = SourceShowIAP.AI_STORE
                )
                ChatAnalytics.send("model_ai_explore")
                didSelectBotModel(item)
            },
        )
        this.itemPagerAdapter = adapter
        // A new adapter is attached on every emission, and the new list is passed in right after.
        viewPager.adapter = adapter
        adapter.updateData(listTopic)
    }

    override fun onDestroyView() {
        // Detaches the adapter before the view is torn down, so the destroyed pager no longer
        // refers to it.
        viewPager.adapter = null
        super.onDestroyView()
    }

    private fun didSelectBotModel(model: BotModel) {
        // The whole BotModel is serialized so that each navigation target receives it as a single
        // string.
        val gson = Gson()
        val jsonString = gson.toJson(model)  // Convert object -> JSON string
        
        val mainActivity = (requireActivity() as HomeNewActivity)
        // The destination is chosen by mapping model.type through BotNavigationTarget.fromType.
        when(BotNavigationTarget.fromType(model.type)){
            BotNavigationTarget.VOICE_MODE -> {
                // Speak is opened whether or not the microphone is granted; the grant result is
                // passed as isPermission.
                mainActivity.permissionManager.requestAudioPermission { isGranted ->
                    mainActivity.navigationManager.gotoSpeak(
                        sourceScreen = SourceShowIAP.AI_STORE,
                        jsonBotModel = jsonString,
                        isPermission = isGranted,
                        onChatIdAvailable = { conversationId ->
                            mainActivity.gotoNewChatFromHome(botConversationId = conversationId, chatSource = "ai_store")
                        })
                }
            }
            BotNavigationTarget.SEARCH_AI -> {
                // Only switches to the search tab; the serialized bot is not used on this path.
                mainActivity.openTabSearchAi()
            }
            BotNavigationTarget.VOICE_REALTIME -> {
                // Opens real-time voice with the serialized bot.
                mainActivity.navigationManager.gotoVoiceRealTime(jsonString)
            }
            BotNavigationTarget.NEW_CHAT -> {
                // Opens a new chat with the serialized bot and tags the source as "ai_store".
                mainActivity.navigationManager.gotoNewChat(jsonString, from = "ai_store")
            }
        }
    }
}
