package com.example.cca.views.Home.HomeV2

import android.view.View
import app.home.ui.HomeActivityCallback
import app.home.ui.RatingChangeListener
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.onResultsReady
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.Invite.InviteFriendsFragment
import com.example.cca.views.Home.Invite.OnDismissInvite

/**
 * The home's two-value callback. As the speech recognizer's listener it gets the text heard and
 * whether it is final; as the chat rows' listener (with [home]) it gets a row's value and the name
 * of the action ("updatePayment" for the upgrade button, "copied" once a text was copied,
 * "onClickedRegenerate" with the request-image flag and text of the question to ask again), and
 * the home's own handlers take a row's menu and a rating. The limit row's "10 free messages" opens
 * the invite sheet, as the third home's does; the reward video has nothing on this home to answer it.
 */
@Suppress("UNCHECKED_CAST")
class ResultHandler<A, B>(private val home: HomeV2Activity? = null, private val block: (A, B) -> Unit) : onResultsReady, HomeV2Listener, OnDismissInvite {
    override fun onResults(results: ArrayList<String>?) = block(results?.lastOrNull() as A, true as B)

    override fun onStreamingResult(partialResults: ArrayList<String>?) = block(partialResults?.lastOrNull() as A, false as B)

    override fun gotoIAP(currentItem: TalkModel) = block(currentItem as A, "updatePayment" as B)

    override fun handlerCopyText(content: String) = block(content as A, "copied" as B)

    /** A paid user's Reload on an answer asks the question above it again. */
    override fun reloadLimited(currentItem: TalkModel) {
        val talks = home!!.viewModel.conversation.conversations
        val question = talks.take(talks.indexOf(currentItem).coerceAtLeast(0)).lastOrNull { it.role == "user" } ?: return
        block(Pair(question.isRequestImage, question.content) as A, "onClickedRegenerate" as B)
    }

    /** A press on a row's text opens the Copy/Share menu. */
    override fun didLongClickItem(content: String, view: View, isUser: Boolean) =
        HomeActivityCallback(home!!, 0).showChatMenu(content, view)

    /** A rating of 4 or 5 stars asks for a review; the rating row goes either way. */
    override fun showReviewApp(currentItem: TalkModel, rating: Float) =
        RatingChangeListener(HomeActivityCallback(home!!, 0), currentItem, 0).onRatingChanged(null, rating, true)

    override fun showRewardUpgrade(currentItem: TalkModel) =
        InviteFriendsFragment.newInstance(this).show(home!!.supportFragmentManager, "InviteFriends")

    /** After an invite the rows redraw, and the limit rows lose their invite button. */
    override fun onDismissSheet() {
        AppPreferences.setInviteFriend(true)
        home!!.adapter.notifyDataSetChanged()
    }
}
