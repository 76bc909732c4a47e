/*
 * Shows the text passed in the "content_select" intent extra as selectable text, trimmed and with
 * markdown removed. onCreate inflates the binding, sets it as the content view and then runs
 * setupUI, which wires the close button and fills the label.
 */
package com.example.cca.views.new_chat.select_text

import android.os.Bundle
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivitySelectTextBinding
import com.example.cca.thirdparty.removeMarkdown

class SelectTextActivity : RootActivity() {
    private lateinit var binding: ActivitySelectTextBinding

    private fun bind() {

    }

    private fun setupUI() {
        binding.btnClose.safeSetOnClickListener {
            finish()
            // Called after finish so the closing screen leaves with a slide-down transition.
            Animatoo.animateSlideDown(this)
        }
        // If the extra is missing, the label gets null and no trimming or markdown removal runs.
        binding.lblContent.text = intent.getStringExtra("content_select")?.trim()?.removeMarkdown()
        // Together with requestFocus, this selects the whole text as soon as the screen opens.
        binding.lblContent.setSelectAllOnFocus(true)
        binding.lblContent.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        bind()
    }
}
