/*
 * Click callback that toggles like or dislike on a chat message, using two Ref flags shared with
 * the row so the pair stays mutually exclusive. flagA is the tapped button's own state and flagB
 * is the opposite one.
 */
package app.chat.home

import android.view.View
import android.view.animation.Animation
import com.example.cca.model.V2.TalkModel
import kotlin.jvm.internal.Ref

class ChatItemToggleClickListener(
    private val animation: Animation,
    private val flagA: Ref.BooleanRef,
    private val flagB: Ref.BooleanRef,
    private val holder: ChatActionHandler,
    private val talkModel: TalkModel,
    private val position: Int,
    private val kind: Int,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                it.startAnimation(animation)
                flagA.element = !flagA.element
                if (flagA.element) flagB.element = false
                // Kind 0 treats flagA as like. For example, tapping like while disliked sets like
                // to true and dislike to false, then saves both values.
                holder.updateLikeState(talkModel, flagA.element, flagB.element, position)
            }
            else -> {
                it.startAnimation(animation)
                flagA.element = !flagA.element
                if (flagA.element) flagB.element = false
                // Here flagA is the dislike flag, so the arguments are swapped to keep
                // updateLikeState's like-then-dislike order.
                holder.updateLikeState(talkModel, flagB.element, flagA.element, position)
            }
        }
    }
}
