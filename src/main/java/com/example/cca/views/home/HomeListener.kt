/*
 * Declares callbacks that HomeAdapter rows use to copy text, open purchase screens and show reward
 * ads.
 */
package com.example.cca.views.Home

import android.view.View
import com.example.cca.model.ChatModel

interface HomeListener {

    fun handlerCopyText(content: String, view: View, isUser: Boolean)
    fun gotoIAP(chatModel: ChatModel)
    fun handleNetwork()
    fun showRewardLimited(item : ChatModel, chatUser : ChatModel)
    fun showRewardUpgrade(item : ChatModel)
}
