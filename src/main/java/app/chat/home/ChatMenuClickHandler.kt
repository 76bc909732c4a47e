/*
 * One callback type whose meaning depends on kind and three untyped slots. Kinds 0 and 1 are
 * invoked with a View: the upgrade button and a message long-press menu. Any other kind is invoked
 * with a status name and drives a ChatConversationViewModel in first, with Choices in second and
 * TextCompletions in third. The secondary constructor fills the kind 1 layout: content, view
 * holder and action handler.
 */
package app.chat.home

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.listener.CallbackAdapter
import com.example.cca.model.Choices
import com.example.cca.model.TextCompletions
import com.example.cca.R

class ChatMenuClickHandler(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
    private val third: Any?,
) : Function1<Any?, Unit> {
    constructor(
        holder: ChatActionHandler,
        content: String,
        viewHolder: ConstraintViewHolder,
    ) : this(content, 1, viewHolder, holder)

    fun invoke(it: View) {
        when (kind) {
            0 -> run {
                val holder = third as ChatActionHandler

                // first holds the row text here. The purchase screen gets the speech-upgrade flag
                // only when that text equals the upgrade-speech string.
                val isUpGardenSpeechWidth =
                    first == (second as Context).getString(R.string.content_upgrade_speech)
                holder.activity.startIapScreen(false, isUpGardenSpeechWidth)
            }

            else -> {
                val content = first as String
                val holder = third as ChatActionHandler
                val anchor = (second as ConstraintViewHolder).binding.lblContent

                // hiện popup menu
                val activity = holder.activity
                val wrapper = ContextThemeWrapper(activity, R.style.PopupMenu)
                val popup = PopupMenu(wrapper, anchor)
                popup.setForceShowIcon(true)
                popup.getMenuInflater().inflate(R.menu.menu_chat_ai, popup.getMenu())
                // Menu item clicks go to CallbackAdapter with the same message content and kind 1.
                popup.setOnMenuItemClickListener(CallbackAdapter(activity, content, 1))
                popup.setOnDismissListener { }
                popup.show()
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> invoke(p1 as View)
            1 -> invoke(p1 as View)
            else -> {
                val name = p1 as String
                val vm = first as ChatConversationViewModel
                // An empty name clears the status and adds a system prompt. "cancel" only clears
                // the status. Any other name adds the trimmed reply with its finish reason and
                // completion token count, then publishes that name as the status.
                if (name.isEmpty()) {
                    vm.statusLive.value = ""
                    vm.addSystemPrompt()
                } else if (name == "cancel") {
                    vm.statusLive.value = ""
                } else {
                    val choices = second as Choices
                    val usage = third as TextCompletions
                    vm.addAssistantMessage(
                        choices.message.content.trim(),
                        choices.setFinishReason(),
                        usage.usage.completion_tokens
                    )
                    vm.statusLive.value = name
                }
            }
        }
    }
}
