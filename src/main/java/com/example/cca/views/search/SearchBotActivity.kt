/*
 * Runs the bot search screen: a focused search bar, a vertical list fed by SearchBotAdapter, and a
 * SearchBotViewModel. Submitting the keyboard's search action sends the trimmed keyword to the
 * view model. The view model's bots, recentKeyWords and isLoading LiveData are observed to fill
 * the list, toggle the empty view and show the shimmer placeholder. Scrolling to the last row asks
 * the view model for another page. Tapping a bot's try button routes by bot type to voice, back to
 * the caller, or to a new chat.
 */
package com.example.cca.views.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivitySearchBotBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.BotModel
import com.google.gson.Gson

class SearchBotActivity : RootActivity() {
    private val tag = "search_bot_activity"
    private lateinit var binding: ActivitySearchBotBinding
    private lateinit var adapter: SearchBotAdapter
    private lateinit var viewModel: SearchBotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[SearchBotViewModel::class.java]
        binding = ActivitySearchBotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupView creates the adapter that bind's observers use, so it runs first.
        setupView()
        bind()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupView() {
        binding.searchBar.requestFocus()
        showKeyboard(binding.searchBar)
        adapter = SearchBotAdapter(object : SearchBotListener {
            override fun onClickButtonTry(botModel: BotModel) {
                ChatAnalytics.clickBot(botModel.id, botModel.name, SourceShowIAP.SEARCH)
                val jsonBot = Gson().toJson(botModel)
                // Voice bots need the microphone. The permission result is passed to gotoSpeak as
                // isPermission, and its callback opens a new chat with the conversation id it
                // hands back.
                if (botModel.type == ChatType.VOICE_MODE.value) {
                    permissionManager.requestAudioPermission { granted ->
                        navigationManager.gotoSpeak(SourceShowIAP.SEARCH, jsonBot, isPermission = granted) {
                            navigationManager.gotoNewChat(conversationId = it)
                        }
                    }
                } else if (botModel.type == ChatType.SEARCH_AI.value) {
                    // The calling screen handles the search AI bot itself
                    setResult(789675)
                    finish()
                } else {
                    // Any other bot type opens a new chat with the bot serialized to JSON by Gson.
                    navigationManager.gotoNewChat(jsonBot)
                }
            }

            override fun onClickItemRecent(item: String) {

            }

            override fun onClickItem(botModel: BotModel) {
                ChatAnalytics.clickBot(botModel.id, botModel.name, SourceShowIAP.SEARCH)
                // A plain item tap only logs the click and opens the bot's info screen, whatever
                // the bot type.
                gotoBotInfo(botModel)
            }
        })
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = adapter
        viewModel.setup()
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            navigationManager.finishSlideLeft()
        }
        // Returning true consumes the search action; every other editor action is left to default
        // handling.
        binding.searchBar.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Log.e(tag, "IME_ACTION_SEARCH search")
                hideKeyboard()
                // Trimming makes "  cat " search for "cat". An all-space entry becomes empty and
                // starts no search, though the keyboard is still hidden and the action is
                // consumed.
                val keyWord = binding.searchBar.text?.trim().toString()
                if (keyWord.isNotEmpty()) {
                    viewModel.setKeywordForSearch(keyWord)
                }
                true
            } else false
        }
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                // With 20 items loaded, for example, reaching position 19 asks for the next page.
                // The == true check counts any value other than true as having no more pages.
                if (viewModel.hasMorePage == true && lastVisibleItemPosition >= totalItemCount - 1) {
                    val handler = Handler(Looper.getMainLooper())
                    // Posting runs the view model call and adapter change in a later main-thread
                    // message, outside this scroll callback.
                    handler.post {
                        viewModel.loadMoreBots()
                        adapter.setHasMorePage(true)
                    }
                }
            }
        })
    }

    private fun bind() {
        viewModel.bots.observe(this) {
            Log.e(tag, "api search called")
            // INVISIBLE rather than GONE keeps the empty view's space in the layout. The view
            // shows only when the result list is empty.
            binding.viewEmpty.visibility = if (it.isNotEmpty()) View.INVISIBLE else View.VISIBLE
            adapter.getContentBots(it)
        }
        viewModel.recentKeyWords.observe(this) {
            Log.e(tag, "api recentKeyWords called $it")
        }
        viewModel.isLoading.observe(this) {
            // Any loading change hides the empty view, and only a later bots update can show it
            // again.
            binding.viewEmpty.visibility = View.INVISIBLE
            binding.viewShimmer.root.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
