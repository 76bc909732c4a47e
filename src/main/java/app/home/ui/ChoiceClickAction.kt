/*
 * Packs several callbacks into one function object whose argument type depends on kind: kinds 0, 1
 * and 3 take the clicked View, kind 2 takes a reply string, and any other kind takes a Throwable.
 * target, first and second are untyped and cast per kind, so each construction must pass the types
 * its kind reads. View clicks route a talk item through the connectivity observer, open the chat
 * menu for a notice, or show the edit screen's loading helper. Strings update the home view model,
 * and throwables run the element handler. The file-level suppression allows the internal coroutine
 * helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home.ui

import android.app.Dialog
import android.view.View
import app.edit.listeners.ClickAction
import com.example.cca.model.Choices
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.HomeV2.HomeV2ViewModel
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

class ChoiceClickAction(
    private val target: Any,
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // Kind 3 reaches the else branch of onViewClick, which expects an EditActivity target.
            0, 1, 3 -> onViewClick(arg as View)
            2 -> onSuccess(arg as String)
            else -> onException(arg as Throwable)
        }
    }

    private fun onViewClick(view: View) {
        when (kind) {
            0 -> {
                val talkListener = target as TalkListener
                val item = first as TalkModel
                val userItem = second as TalkModel
                val adapter = talkListener as HomeActivityCallback
                // Only a callback of kind 0 reacts. For any other kind the click does nothing.
                when (adapter.kind) {
                    0 -> {
                        val activity = adapter.activity as HomeV2Activity
                        val connectivity = activity.connectivityObserver
                        // When connectivityObserver is null, the click is dropped. Otherwise, it
                        // receives a TalkClickHandler of kind 0 for this item.
                        connectivity?.show(activity, TalkClickHandler(activity, item, 0))
                    }
                }
            }

            1 -> {
                val content = first as String
                // The menu is anchored on the notice's content label.
                val binding = (second as ChatNoticeViewHolder).binding
                (target as HomeActivityCallback)
                    .showChatMenu(content, binding.lblContent)
            }

            else -> {
                val activity = target as EditActivity
                // The dialog and callback are wrapped in a ClickAction of kind 2 and handed to the
                // loading helper.
                activity.loadingHelper?.show(activity, ClickAction(first as Dialog, second as () -> Unit, 2))
            }
        }
    }

    private fun onSuccess(result: String) {
        val viewModel = target as HomeV2ViewModel
        // Loading is cleared first in all three outcomes below.
        viewModel.loadingLiveData.value = false
        // An empty result counts as a stopped request: a network message is added and the
        // notification is cleared.
        val isStopped = result.isEmpty()
        val notifyLiveData = viewModel.notifyLiveData
        if (isStopped) {
            HomeV2ViewModel.addNetworkMessage(viewModel)
            notifyLiveData.value = ""
        } else if (result == "cancel") {
            notifyLiveData.value = ""
        } else {
            val choice = first as Choices
            val usage = second as TextCompletions
            // The trimmed reply, its finish reason and the completion token count go to the view
            // model before the notification receives the raw result.
            HomeV2ViewModel.handleAssistantReply(
                viewModel,
                choice.message.content.trim(),
                choice.setFinishReason(),
                usage.usage.completion_tokens,
            )
            notifyLiveData.value = result
        }
    }

    private fun onException(throwable: Throwable) {
        val handler = target as (Any?) -> Unit
        // The handler is called with first as the element, and any exception it throws is returned
        // wrapped instead of propagating.
        val context = second as CoroutineContext
        // A failure of the undelivered-element handler is reported to the coroutine context
        val e: UndeliveredElementException? = handler.callUndeliveredElementCatchingException(first, null)
        if (e != null) {
            handleCoroutineException(context, e)
        }
    }
}
