/*
 * Click callback for a chat message. Kind 0 copies the message content to the clipboard and any
 * other kind shares it. Both first play the given animation on the clicked view.
 */
package app.chat.home

import android.view.View
import android.view.animation.Animation
import com.example.cca.model.V2.TalkModel

class ChatItemClickListener(
    private val animation: Animation,
    private val holder: ChatActionHandler,
    private val talkModel: TalkModel,
    private val kind: Int,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                it.startAnimation(animation)
                holder.activity.copyToClipboard(talkModel.content)
            }
            else -> {
                it.startAnimation(animation)
                holder.activity.shareText(talkModel.content)
            }
        }
    }
}
