/*
 * The meaning of first, second and the invoked value depends on kind, so callers must pass
 * matching types or the casts throw. A reward result dismisses the dialog and runs the invite
 * action only when the reward was earned. A request error stops loading and then runs the invite
 * action.
 */
package app.edit.listeners

import ads.RewardState
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.R

// kind 0 copies a reply, 1 opens the purchase screen, 2 handles a reward result, others handle a request error
class InviteListener(private val first: Any?, private val second: Any?, private val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> copyTalk()
            1 -> openIap()
            2 -> {
                val state = value as RewardState
                val dialog = first as Dialog
                val invite = second as Function0<Unit>
                dialog.dismiss()
                if (state == RewardState.EARNED) invite.invoke()
            }
            else -> {
                val s = value as String
                val viewModel = first as EditViewModel
                val invite = second as Function0<Unit>
                // Loading is cleared before the action runs, whatever the error string is.
                viewModel.isLoading.value = false
                invite.invoke()
                if (s == "dismiss_request") {
                }
            }
        }
    }

    private fun copyTalk() {
        val listener = first as MoreFeatureListener
        val item = second as TalkModel
        val text = item.content
        val context = listener.context
        // A SecurityException from the clipboard is swallowed, so no "copied" toast appears in
        // that case.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
        }
    }

    /**
     * Expects first to be the edit activity and second to be the dialog, which is closed after the
     * purchase screen starts.
     */
    private fun openIap() {
        val activity = first as EditActivity
        val dialog = second as Dialog
        activity.startActivity(Intent(activity, IAPActivity::class.java))
        dialog.dismiss()
    }
}
