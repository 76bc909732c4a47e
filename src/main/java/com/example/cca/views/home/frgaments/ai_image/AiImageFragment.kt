/*
 * Inflates the grid, sets up an adapter whose tap logs the bot and passes it as JSON to the host's
 * navigation, and asks the view model for more bots when the grid is scrolled to its bottom. The
 * view model feeds the bot list and a loading flag through LiveData, observed on the view
 * lifecycle, and setup() runs after both observers are registered. setUpView must run before bind,
 * since bind's observers use the lateinit adapter and would throw if it were unset.
 */
package com.example.cca.views.home.frgaments.ai_image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.databinding.FragmentAiImageBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.GlideManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.ai_image.adapter.AiImageAdapter
import com.google.gson.Gson

/**
 * Home tab 1: a two-column grid of the image bots; a tap opens a new chat with that bot.
 */
class AiImageFragment : BaseFragment() {

    private lateinit var binding: FragmentAiImageBinding
    private lateinit var adapter: AiImageAdapter
    /**
     * Resolved on first access and scoped to this fragment.
     */
    private val viewModel: AiImageViewModel by lazy {
        ViewModelProvider(this)[AiImageViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAiImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setUpView() {
        binding.tvTitle.text = getString(R.string.ai_image)
        // A bot with no name is logged with an empty name; if the host is not a HomeNewActivity,
        // the safe cast yields null and the tap only logs.
        adapter = AiImageAdapter(GlideManager.getInstance()) { bot ->
            ChatAnalytics.clickBot(bot.id, bot.name ?: "", SourceShowIAP.HOME)
            (activity as? HomeNewActivity)?.navigationManager?.gotoNewChat(botModel = Gson().toJson(bot), from = "ai_image")
        }
        // Two columns stacked vertically, each cell keeping its own height.
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs only on a downward scroll that leaves the list unable to scroll further
                // down; each such scroll event calls loadMore again, so repeated calls at the end
                // are possible.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
    }

    override fun bind() {
        viewModel.aiImageBots.observe(viewLifecycleOwner) { bots -> adapter.updateBots(bots) }
        // A null value counts as not loading, because only true shows the loader.
        viewModel.isLoading().observe(viewLifecycleOwner) { loading ->
            if (loading == true) adapter.showLoading() else adapter.hideLoading()
        }
        // Runs after both observers are in place.
        viewModel.setup()
    }
}
