/*
 * Declares the callbacks a HomeV3 screen implements for actions on TalkModel entries (review,
 * like, copy, share, reward and upgrade), plus selecting user content together with an existing
 * bot view.
 */
package com.example.cca.views.Home.HomeV3

import android.view.View
import com.example.cca.model.V2.TalkModel

interface HomeV3Listener {
    fun didSelectedUserAction(content: String, oldBotView: View)

    fun reviewAppAction(talkModel: TalkModel, review: Float)

    fun likeAction(talkModel: TalkModel, isLike: Boolean, isAnimation: Boolean, position: Int)

    fun copyAction(talkModel: TalkModel)

    fun shareAction(talkModel: TalkModel)

    fun rewardAction(talkModel: TalkModel, position: Int)

    fun upgradeAction(isGPT: Boolean)
}
