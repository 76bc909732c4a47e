/*
 * Callbacks a home screen receives about talk items and long-clicked or copied text. Every method
 * has an empty default body, so implementers override only the ones they handle.
 */
package com.example.cca.views.Home.HomeV2

import android.view.View

import com.example.cca.model.V2.TalkModel

interface HomeV2Listener {
     fun showReviewApp(currentItem: TalkModel, rating: Float) {}
    fun showRewardLimited(currentItem: TalkModel, userItem: TalkModel) {}
    fun showRewardUpgrade(currentItem: TalkModel) {}

     fun gotoIAP(currentItem: TalkModel) {}
     fun startAnimated(currentItem: TalkModel) {}
     fun reloadLimited(currentItem: TalkModel) {}
     fun didLongClickItem(content: String, view: View, isUser: Boolean) {}
     fun handlerCopyText(content: String) {}

}
