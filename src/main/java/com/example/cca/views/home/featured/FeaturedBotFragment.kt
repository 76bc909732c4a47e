/*
 * Bottom sheet that shows a featured bot's title, description and optional image, and reports the
 * bot's id to a listener when its try button is pressed. newInstance packs the text fields into
 * the arguments bundle and attaches the listener. onCreate reads the bundle back into fields.
 * onViewCreated then opens the sheet fully expanded and binds those fields to the views, and the
 * button closes the sheet.
 */
package com.example.cca.views.home.featured

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.R
import com.example.cca.databinding.FragmentFeaturedBotBinding
import com.example.cca.manager.GlideManager
import com.example.cca.thirdparty.getDrawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FeaturedBotFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and read null-safely in onViewCreated.
     */
    private var binding: FragmentFeaturedBotBinding? = null

    private var title: String = ""
    private var desc: String = ""
    private var botId: String = ""
    private var imageUrl: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    /**
     * Missing keys or absent arguments leave each field as an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title", "")
            desc = it.getString("desc", "")
            botId = it.getString("botId", "")
            imageUrl = it.getString("imageUrl", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFeaturedBotBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast holds because the base class builds a BottomSheetDialog; skipCollapsed makes a
        // drag down hide the sheet rather than stop at the peek height.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true

        binding?.apply {
            tvWhatsNew.text = getString(R.string.what_s_new)
            tvTitle.text = title
            tvDesc.text = desc
            Log.d("imageUrl", imageUrl)
            // An empty URL skips loading, leaving the image view as it is.
            if (imageUrl.isNotEmpty()) {
                GlideManager.instance.loadImage(requireContext(), cardImage, imageUrl,getDrawable(R.drawable.img_placeholder))
            }
            // An empty id or a missing listener skips the callback, but the sheet is dismissed
            // either way.
            btnTry.setOnClickListener {
                if (botId.isNotEmpty()) {
                    listener?.onTryNow(botId)
                }
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Held only in memory, not in the arguments, so only newInstance sets it.
     */
    private var listener: FeaturedBotListener? = null

    companion object {
        fun newInstance(
            title: String,
            desc: String,
            botId: String,
            imageUrl: String,
            listener: FeaturedBotListener
        ): FeaturedBotFragment {
            val fragment = FeaturedBotFragment()
            fragment.listener = listener
            val args = Bundle()
            args.putString("title", title)
            args.putString("desc", desc)
            args.putString("botId", botId)
            args.putString("imageUrl", imageUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
