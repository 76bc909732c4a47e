/*
 * Shows the bots for one topic in a scrolling list, fed by AiStoreAllViewModel through LiveData,
 * and sends taps to the chat or bot-info screens. onCreate runs setupView before bind because the
 * list observer writes into the adapter that setupView creates. The view model gets the JSON
 * string passed under "store_ai_model" and owns the paging. The activity only asks for the next
 * page at the list's end and has the adapter show a loading footer.
 */
package com.example.cca.view_ver_2.ai_store_all

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityAiStoreAllBinding
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.TopicModel
import com.google.gson.Gson

class AiStoreAllActivity : RootActivity() {

    private val tag = "ai_store_all_activity"
    private lateinit var viewModel: AiStoreAllViewModel
    private lateinit var binding: ActivityAiStoreAllBinding
    private lateinit var adapter: AiStoreAllAdapter

    private fun bind(){
        viewModel.titleTopic.observe(this){
            binding.lblTitle.text = it
        }
        viewModel.modelByTopics.observe(this){
            Log.e(tag,"api model-by-topics called $it")
            // An empty result shows the empty view, and any non-empty list hides it.
            binding.viewEmpty.visibility = if (it.isNotEmpty()) View.INVISIBLE else View.VISIBLE
            adapter.getContentBots(it)
        }

       viewModel.isLoading.observe(this){
            // Every loading change hides the empty view first, so it never sits under the shimmer;
            // the next list emission decides whether it comes back.
            binding.viewEmpty.visibility = View.INVISIBLE
           if (it){
               binding.viewShimmer.root.visibility = View.VISIBLE
           }else{
               binding.viewShimmer.root.visibility = View.GONE
           }
        }
    }


    private fun setupView(){
        adapter = AiStoreAllAdapter(object : AiStoreAllListener{
            override fun onClickButtonTry(botModel: BotModel) {
                // The bot reaches the chat screen as a JSON string, not as an object.
                val bot = Gson().toJson(botModel)
                // A current topic with a non-empty name counts as the see-more source; otherwise
                // the tap is logged as the home more-models source.
                ChatAnalytics.clickBot(botModel.id, botModel.name,if (!viewModel.currentTopic?.name.isNullOrEmpty()) SourceShowIAP.SEE_MORE else SourceShowIAP.HOME_MORE_MODEL)
                navigationManager.gotoNewChat(bot)
            }
            override fun onClickItem(botModel: BotModel) {
                gotoBotInfo(botModel)
            }

            override fun onClickItemTopic(topicModel: TopicModel) {
            }
        })

        binding.listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        binding.listView.adapter = adapter
        val jsonModel = intent.getStringExtra("store_ai_model")
        // This runs before bind attaches observers, but LiveData hands its latest value to each
        // observer when it subscribes.
        viewModel.setup(jsonModel)

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            navigationManager.finishSlideLeft()
        }

        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findLastVisibleItemPosition()
                val numItems = layoutManager.itemCount
                if (viewModel.hasMorePage) {
                    // This fires once the last row is visible, for example at position 19 with 20
                    // items. It can fire again on later scroll events while hasMorePage stays
                    // true.
                    if (position >= numItems - 1) {
                        // Posting moves the adapter change out of the scroll callback, where
                        // RecyclerView does not allow structural updates.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            viewModel.getMore()
                            // This appends the loading footer row, and the next list from the view
                            // model replaces it.
                            adapter.setHasMorePage(true)
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[AiStoreAllViewModel::class.java]
        binding = ActivityAiStoreAllBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        setupView()
        bind()
    }

    override fun onResume() {
        super.onResume()
        binding.viewAds.getAds(TAG, CCARemoteConfig.adsId.aistore_seeall_native)
    }
}
