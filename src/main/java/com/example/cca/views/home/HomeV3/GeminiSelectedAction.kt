/*
 * Marks Gemini as the chosen model in the model menu by showing its tick, hiding the GPT tick and
 * setting the label to the gemini string.
 */
package com.example.cca.views.Home.HomeV3

import android.view.View
import com.example.cca.R
import com.example.cca.databinding.ViewMenuModelAiBinding

class GeminiSelectedAction(private val layout: ViewMenuModelAiBinding, private val activity: HomeV3Activity) :
    () -> Unit {
    override fun invoke() {
        layout.iconTickGemini.visibility = View.VISIBLE
        layout.iconTickGpt.visibility = View.INVISIBLE
        layout.lblModelAI.text = activity.getString(R.string.gemini)
    }

}
