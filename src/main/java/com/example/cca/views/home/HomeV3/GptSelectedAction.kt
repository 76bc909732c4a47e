/*
 * Mirrors the Gemini action: it shows the GPT tick and hides the Gemini tick with INVISIBLE, so
 * the tick keeps its space, then sets the label to the gpt_3_5 string.
 */
package com.example.cca.views.Home.HomeV3

import android.view.View
import com.example.cca.R
import com.example.cca.databinding.ViewMenuModelAiBinding

class GptSelectedAction(private val layout: ViewMenuModelAiBinding, private val activity: HomeV3Activity) :
    () -> Unit {
    override fun invoke() {
        layout.iconTickGemini.visibility = View.INVISIBLE
        layout.iconTickGpt.visibility = View.VISIBLE
        layout.lblModelAI.text = activity.getString(R.string.gpt_3_5)
    }
}
