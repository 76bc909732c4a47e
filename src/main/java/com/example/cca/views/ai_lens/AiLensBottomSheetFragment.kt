/*
 * A bottom-sheet form of the same prompt picker. It loads prompts through its own AiLensViewModel,
 * lists them with AiLensAdapter, and on a tap hands the chosen prompt to onPromptSelected and
 * dismisses itself, so the host decides what happens next. Unlike the activity, it reports
 * analytics with the fixed source "new_chat". The adapter, observers and fetch are all set up in
 * onViewCreated, after the view exists.
 */
package com.example.cca.views.ai_lens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.LensPromptModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AiLensBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var viewModel: AiLensViewModel
    private lateinit var adapter: AiLensAdapter

    /**
     * The host sets this callback; if it is null, a tap still reports analytics and dismisses the
     * sheet, but the prompt goes nowhere.
     */
    var onPromptSelected: ((LensPromptModel) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, not the host activity, so its data and loading state are
        // separate from AiLensActivity's view model.
        viewModel = ViewModelProvider(this)[AiLensViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_ai_lens, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvLensPrompts = view.findViewById<RecyclerView>(R.id.rvLensPrompts)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        // A new adapter is created each time the view is created, and it starts empty until
        // promptsData emits.
        adapter = AiLensAdapter(emptyList()) { prompt ->
            ChatAnalytics.makerGenerate("ai_lens", "new_chat", promptId = prompt.key ?: "")
            onPromptSelected?.invoke(prompt)
            dismiss()
        }

        rvLensPrompts.layoutManager = LinearLayoutManager(requireContext())
        rvLensPrompts.adapter = adapter

        // Tying the observers to viewLifecycleOwner removes them when the view is destroyed, so a
        // recreated view does not collect duplicate observers or update views that are gone.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        viewModel.promptsData.observe(viewLifecycleOwner) { prompts ->
            prompts?.let { adapter.updateData(it) }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrEmpty()) {
                ChatAnalytics.makerOptionsFailed("ai_lens", error)
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
        }

        // Runs on every onViewCreated, so if the view is recreated, both the view event and the
        // prompt fetch happen again.
        ChatAnalytics.makerView("ai_lens", "new_chat")
        viewModel.getLensPrompts()
    }
}
