package com.example.cca.views.Home.HomeV2

import com.example.cca.manager.onResultsReady
import com.example.cca.model.V2.TalkModel

/**
 * The home's two-value callback. As the speech recognizer's listener it gets the text heard and
 * whether it is final; as the chat rows' listener it gets a row's value and the name of the action
 * ("updatePayment" for the upgrade button, "copied" once a text was copied).
 */
@Suppress("UNCHECKED_CAST")
class ResultHandler<A, B>(private val block: (A, B) -> Unit) : onResultsReady, HomeV2Listener {
    override fun onResults(results: ArrayList<String>?) = block(results?.lastOrNull() as A, true as B)

    override fun onStreamingResult(partialResults: ArrayList<String>?) = block(partialResults?.lastOrNull() as A, false as B)

    override fun gotoIAP(currentItem: TalkModel) = block(currentItem as A, "updatePayment" as B)

    override fun handlerCopyText(content: String) = block(content as A, "copied" as B)
}
