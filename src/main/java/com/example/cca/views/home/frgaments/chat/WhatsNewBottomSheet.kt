/*
 * Shows a bottom sheet of release notes plus previews of new AI models and tools, all read from
 * remote config, and records the shown version as seen. When the view is created it logs a view
 * event, pads for the system bars, saves the version and fills the content; onStart then caps the
 * height at 90% of the screen and opens the sheet expanded. setupContent fills the update list and
 * hands the same config to the models and tools sections, and each section hides itself when its
 * config part is null or empty. A tap dismisses the sheet and picks a screen by id, name and (for
 * tools) service. AI Lens first goes through image choice, a permission request and conversion of
 * the picked file into picker items.
 */
package com.example.cca.views.home.frgaments.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.FragmentWhatsNewBottomSheetBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.remoteconfig.WhatsNewConfigRemote
import com.example.cca.model.remoteconfig.toBotModel
import com.example.cca.model.remoteconfig.toWhatsNewItem
import com.example.cca.thirdparty.input_view.util.InputViewUtil
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.views.ai_battle.AiBattleActivity
import com.example.cca.views.ai_lens.AiLensActivity
import com.example.cca.views.home.frgaments.chat.adapter.FeatureToolsAdapter
import com.example.cca.views.home.frgaments.chat.adapter.WhatsNewAdapter
import com.example.cca.views.logo.LogoMakerActivity
import com.example.cca.views.new_chat.gen_image_template.ChooseImageBottomSheet
import com.example.cca.views.new_chat.gen_image_template.GenImageTemplateListActivity
import com.example.cca.views.tattoo.TattooMakerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import java.io.File

class WhatsNewBottomSheet : BottomSheetDialogFragment() {

    private var _binding: FragmentWhatsNewBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    companion object {
        const val TAG = "WhatsNewBottomSheet"
        /**
         * One value feeds the saved last-seen version, the version label and the subtitle, so all
         * three always agree.
         */
        const val WHATS_NEW_VERSION = "10.6.8"

        /**
         * Takes no arguments because every piece of content is read from remote config when the
         * view is created.
         */
        fun newInstance() = WhatsNewBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog fragment adds the returned root to its own
        // container.
        _binding = FragmentWhatsNewBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so a recreated sheet logs the view event again.
        ChatAnalytics.whatsNewView()
        // Apply window insets for edge-to-edge layout
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only bottom padding is set; left, top and right are forced to zero, replacing any
            // padding the layout gave the root.
            v.setPadding(0, 0, 0, systemBars.bottom)
            // The insets are returned unconsumed, so child views can still receive them.
            insets
        }

        // Saved as soon as the sheet is shown, so dismissing it without tapping anything still
        // counts as having seen this version.
        AppPreferences.lastSeenWhatsNewVersion = WHATS_NEW_VERSION

        setupContent()
        setupActions()
    }

    override fun onStart() {
        super.onStart()

        // The fragment's view sits inside the dialog's bottom sheet container, whose
        // CoordinatorLayout params carry the BottomSheetBehavior that from() looks up.
        val behavior = BottomSheetBehavior.from(requireView().parent as View)

        // Set maximum height to 90% of screen
        val screenHeight = resources.displayMetrics.heightPixels
        // Integer arithmetic; for example, a 2400 px tall screen gives 2400 * 9 / 10 = 2160 px.
        val maxHeight = screenHeight * 9 / 10

        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback so the check runs once per onStart; a later
                // onStart registers a fresh one-shot listener.
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Height is only known after the first layout pass, which is why the check waits
                // for this callback instead of running in onStart directly.
                val currentHeight = requireView().height
                // Only shrinks a sheet that is too tall; shorter content keeps its natural height.
                // Setting layoutParams causes another layout, but the listener is already gone.
                if (currentHeight > maxHeight) {
                    val params = requireView().layoutParams
                    params.height = maxHeight
                    requireView().layoutParams = params
                }
            }
        })

        // Expand the bottom sheet to ensure it takes available height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed, dragging down hides the sheet instead of stopping at the peek
        // height.
        behavior.skipCollapsed = true
    }

    private fun setupContent() {
        // Read once per view creation; later remote config changes do not update a sheet that is
        // already open.
        val config = CCARemoteConfig.whatsNewConfig

        // Set title and version
        binding.tvTitle.text = getString(R.string.what_s_new)
        binding.tvVersion.text = "v$WHATS_NEW_VERSION"
        binding.tvSubtitle.text = getString(R.string.whats_new_subtitle_format, WHATS_NEW_VERSION)

        // Convert config updates to adapter items and setup RecyclerView
        val items = config.updates.map { update -> update.toWhatsNewItem() }
        val adapter = WhatsNewAdapter { item ->
            // Handle action based on actionKey
            when {
                // Matches a case-insensitive substring in either the action key or the title, and
                // the first true branch wins, so an item that matches both checks goes to AI
                // Battle. An item that matches neither does nothing and the sheet stays open.
                item.actionKey.contains("ai_battle", ignoreCase = true) ||
                    item.title.contains("AI Battle", ignoreCase = true) -> {
                    dismiss()
                    // Show AI Battle tutorial if first time, otherwise go directly to AI Battle
                    if (!AppPreferences.hasSeenAiBattle) {
                        startActivity(
                            Intent(requireContext(), AiBattleTutorialActivity::class.java)
                        )
                    } else {
                        startActivity(Intent(requireContext(), AiBattleActivity::class.java))
                    }
                }
                item.actionKey.contains("gen_image", ignoreCase = true) ||
                    item.title.contains("Gen Image", ignoreCase = true) -> {
                    dismiss()
                    // Open Gen Image list screen
                    GenImageTemplateListActivity.start(requireContext())
                }
            }
        }
        binding.rvWhatsNew.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWhatsNew.adapter = adapter
        // The list is submitted after the adapter is attached, so the RecyclerView shows it once
        // the diff completes.
        adapter.submitList(items)

        // Setup AI Models preview
        setupAiModelsSection(config)

        // Setup AI Tools preview
        setupAiToolsSection(config)
    }

    private fun setupAiModelsSection(config: WhatsNewConfigRemote) {
        val modelsSection = config.modelsSection
        // A missing section or an empty item list hides the whole models block.
        if (modelsSection != null && modelsSection.items.isNotEmpty()) {
            binding.llAiModels.visibility = View.VISIBLE
            
            // Each remote item is converted to a bot model and collected into an array, the form
            // the adapter takes here.
            val modelsArray = modelsSection.items.map { it.toBotModel() }.toTypedArray()
            
            val adapter = FeatureToolsAdapter(
                false,
                modelsArray,
                false
            ) { model, _ ->
                dismiss()
                // Serialized once and passed as the "bot_model" extra to every destination,
                // including the new-chat fallback.
                val botModelJson = Gson().toJson(model)
                // If the host is not a RootActivity, the tap only dismisses the sheet. Later
                // callbacks use this captured activity rather than the fragment, because the
                // fragment has already been dismissed by the time they run.
                val activity = activity as? RootActivity ?: return@FeatureToolsAdapter
                
                when {
                    // A match on either id or display name is enough, and branches are checked in
                    // order.
                    model.id == "tattoo_maker" || model.name == "Tattoo Maker" -> {
                        val intent = Intent(requireContext(), TattooMakerActivity::class.java).apply {
                            putExtra("bot_model", botModelJson)
                            putExtra("conversation_bot_id", model.id)
                            // Marks this sheet as the source, for the opened screen to read.
                            putExtra("maker_source", "whats_new")
                        }
                        startActivity(intent)
                    }
                    model.id == "logo_maker" || model.name == "Logo Maker" -> {
                        val intent = Intent(requireContext(), LogoMakerActivity::class.java).apply {
                            putExtra("bot_model", botModelJson)
                            putExtra("conversation_bot_id", model.id)
                            putExtra("maker_source", "whats_new")
                        }
                        startActivity(intent)
                    }
                    model.id == "ai_lens" || model.name == "AI Lens" -> {
                        // Shown on the activity's fragment manager because this sheet is being
                        // dismissed. Options other than "camera" and "gallery" do nothing.
                        ChooseImageBottomSheet.newInstance { option ->
                            when (option) {
                                "camera" -> {
                                    // If permission is denied, the flow stops silently and nothing
                                    // opens.
                                    activity.permissionManager.requestCameraPermission { granted ->
                                        if (granted) {
                                            // A null file, such as from a cancelled capture, is
                                            // skipped by the let below.
                                            activity.mediaManager.openCameraForFile { imageFile ->
                                                imageFile?.let { rawFile ->
                                                    val imageItems = convertFilesToPickerItems(listOf(rawFile), activity)
                                                    // The list is empty when the file is missing, is not
                                                    // an image or could not be copied; in that case AI
                                                    // Lens is not opened.
                                                    if (imageItems.isNotEmpty()) {
                                                        val imageItemsJson = Gson().toJson(imageItems)
                                                        val intent = Intent(activity, AiLensActivity::class.java).apply {
                                                            putExtra("bot_model", botModelJson)
                                                            putExtra("conversation_bot_id", model.id)
                                                            putExtra("ai_lens_image_items", imageItemsJson)
                                                            putExtra("maker_source", "whats_new")
                                                        }
                                                        activity.startActivity(intent)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                "gallery" -> {
                                    activity.permissionManager.requestGalleryPermission { granted ->
                                        if (granted) {
                                            // Limits the picker to a single file, the same count
                                            // the camera path yields.
                                            activity.mediaManager.openGalleryForMultipleFiles(1) { files ->
                                                val imageItems = convertFilesToPickerItems(files, activity)
                                                if (imageItems.isNotEmpty()) {
                                                    val imageItemsJson = Gson().toJson(imageItems)
                                                    val intent = Intent(activity, AiLensActivity::class.java).apply {
                                                        putExtra("bot_model", botModelJson)
                                                        putExtra("conversation_bot_id", model.id)
                                                        putExtra("ai_lens_image_items", imageItemsJson)
                                                        putExtra("maker_source", "whats_new")
                                                    }
                                                    activity.startActivity(intent)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }.show(activity.supportFragmentManager, "ChooseImageBottomSheet")
                    }
                    else -> {
                        // Any other model opens a new chat with the serialized model.
                        activity.navigationManager.gotoNewChat(botModelJson)
                    }
                }
            }
            
            // A horizontal list, so the previews scroll sideways.
            binding.rvNewAiModels.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.rvNewAiModels.adapter = adapter
            
        } else {
            binding.llAiModels.visibility = View.GONE
        }
    }

    /**
     * Works like the models section, except that items are passed to the adapter without
     * conversion and routing also checks each item's service.
     */
    private fun setupAiToolsSection(config: WhatsNewConfigRemote) {
        val toolsSection = config.toolsSection
        if (toolsSection != null && toolsSection.items.isNotEmpty()) {
            binding.llAiTools.visibility = View.VISIBLE

            // Set title from RC
            toolsSection.title.trim().takeIf { it.isNotEmpty() }?.let {
                binding.tvAiToolsTitle.text = it
            }

            // Show badge if present
            if (!toolsSection.badge.isNullOrEmpty()) {
                binding.tvAiToolsBadge.visibility = View.VISIBLE
                binding.tvAiToolsBadge.text = toolsSection.badge
            } else {
                binding.tvAiToolsBadge.visibility = View.GONE
            }

            // Items go to the adapter as they are; unlike the models section, there is no
            // toBotModel step.
            val itemsArray = toolsSection.items.toTypedArray()

            val adapter = FeatureToolsAdapter(
                false,
                itemsArray,
                false
            ) { model, _ ->
                dismiss()
                val botModelJson = Gson().toJson(model)
                val activity = activity as? RootActivity ?: return@FeatureToolsAdapter

                when {
                    // The service value is a third way to match, so a tool with an unfamiliar id
                    // or name still reaches the Tattoo Maker if its service is "tattoo-generator".
                    model.id == "tattoo_maker" || model.name == "Tattoo Maker" ||
                        model.service == "tattoo-generator" -> {
                        val intent = Intent(requireContext(), TattooMakerActivity::class.java).apply {
                            putExtra("bot_model", botModelJson)
                            putExtra("conversation_bot_id", model.id)
                            putExtra("maker_source", "whats_new")
                        }
                        startActivity(intent)
                    }
                    // Branches are checked in order, so an item matching several checks goes to
                    // the first one, here the Tattoo Maker.
                    model.id == "logo_maker" || model.name == "Logo Maker" ||
                        model.service == "logo-generator" -> {
                        val intent = Intent(requireContext(), LogoMakerActivity::class.java).apply {
                            putExtra("bot_model", botModelJson)
                            putExtra("conversation_bot_id", model.id)
                            putExtra("maker_source", "whats_new")
                        }
                        startActivity(intent)
                    }
                    model.id == "ai_lens" || model.name == "AI Lens" ||
                        model.service == "ai-lens" -> {
                        ChooseImageBottomSheet.newInstance { option ->
                            when (option) {
                                "camera" -> {
                                    activity.permissionManager.requestCameraPermission { granted ->
                                        if (granted) {
                                            activity.mediaManager.openCameraForFile { imageFile ->
                                                imageFile?.let { rawFile ->
                                                    val imageItems = convertFilesToPickerItems(listOf(rawFile), activity)
                                                    if (imageItems.isNotEmpty()) {
                                                        val imageItemsJson = Gson().toJson(imageItems)
                                                        val intent = Intent(activity, AiLensActivity::class.java).apply {
                                                            putExtra("bot_model", botModelJson)
                                                            putExtra("conversation_bot_id", model.id)
                                                            putExtra("ai_lens_image_items", imageItemsJson)
                                                            putExtra("maker_source", "whats_new")
                                                        }
                                                        activity.startActivity(intent)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                "gallery" -> {
                                    activity.permissionManager.requestGalleryPermission { granted ->
                                        if (granted) {
                                            // Limits the picker to a single file, the same as the
                                            // camera branch.
                                            activity.mediaManager.openGalleryForMultipleFiles(1) { files ->
                                                val imageItems = convertFilesToPickerItems(files, activity)
                                                if (imageItems.isNotEmpty()) {
                                                    val imageItemsJson = Gson().toJson(imageItems)
                                                    val intent = Intent(activity, AiLensActivity::class.java).apply {
                                                        putExtra("bot_model", botModelJson)
                                                        putExtra("conversation_bot_id", model.id)
                                                        putExtra("ai_lens_image_items", imageItemsJson)
                                                        putExtra("maker_source", "whats_new")
                                                    }
                                                    activity.startActivity(intent)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }.show(activity.supportFragmentManager, "ChooseImageBottomSheet")
                    }
                    else -> {
                        // Tools that match no maker open a new chat with the serialized item.
                        activity.navigationManager.gotoNewChat(botModelJson)
                    }
                }
            }

            binding.rvNewAiTools.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.rvNewAiTools.adapter = adapter

        } else {
            binding.llAiTools.visibility = View.GONE
        }
    }

    private fun setupActions() {
        // Got It button - dismiss
        binding.btnGotIt.setOnClickListener {
            // Only dismisses; the version was already saved in onViewCreated.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the old view hierarchy can be collected; reading binding after
        // this throws.
        _binding = null
    }

    /**
     * Copies image files to cache directory and converts them to PickerItems.
     */
    private fun convertFilesToPickerItems(files: List<File>, context: Context): List<PickerItem> {
        // Returns only files that converted successfully, so the result can be shorter than the
        // input or empty.
        val pickerItems = mutableListOf<PickerItem>()
        files.forEach { file ->
            try {
                if (file.exists() && InputViewUtil.isImageFile(file)) {
                    // Copy to cache unless the file already lives in the app's files directory
                    val cacheFile = if (file.parent?.contains(context.filesDir.absolutePath) == true) {
                        file
                    } else {
                        // When the copy returns null, return@forEach skips just this file and
                        // moves on to the next.
                        InputViewUtil.copyImageToCache(context, file) ?: return@forEach
                    }
                    
                    // The id combines the time with the current list size, so two items made in
                    // the same millisecond still get different ids.
                    val pickerItem = PickerItem(
                        id = "img_${System.currentTimeMillis()}_${pickerItems.size}",
                        name = cacheFile.name,
                        extension = InputViewUtil.getFileExtension(cacheFile),
                        type = 1,
                        path = cacheFile.absolutePath
                    )
                    pickerItems.add(pickerItem)
                }
            } catch (e: Exception) {
                // Caught per file, so one failure is logged and the rest of the files are still
                // processed.
                e.printStackTrace()
            }
        }
        return pickerItems
    }
}
