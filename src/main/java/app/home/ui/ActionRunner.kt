/*
 * Runs one of four actions, chosen by kind, against an untyped target, so one no-argument callback
 * type can serve several screens. Kind 0 sets a shared boolean holder, kind 1 reveals the topic
 * prompt and list, kind 2 opens the photo share screen and closes the result screen, and any other
 * kind counts down a completion counter.
 */
package app.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.cca.databinding.ViewTopicsV2Binding
import feedback.CompletionCounter
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import com.example.cca.views.Home.MoreFeature.Photo.SharePhotoActivity
import kotlin.jvm.internal.Ref

/**
 * The target is cast to the type its kind expects, so a mismatched pair fails with
 * ClassCastException only when invoked.
 */
class ActionRunner(
    private val target: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        doPerform()
    }

    private fun doPerform() {
        when (kind) {
            0 -> (target as Ref.BooleanRef).element = true
            1 -> {
                val viewModel = target as ViewTopicsV2Binding
                viewModel.lblChooseQues.visibility = View.VISIBLE
                viewModel.listTopics.visibility = View.VISIBLE
            }

            2 -> {
                val viewModel = target as ResultActivity
                val intent =
                    Intent(
                        viewModel,
                        SharePhotoActivity::class.java,
                    )
                val bundle = Bundle()
                // These two extra keys must match the names SharePhotoActivity reads from its
                // intent.
                bundle.putParcelable("item_prompt_image_share", viewModel.viewModel.art)
                bundle.putBoolean("isHighResolution", viewModel.viewModel.isHighResolution)
                intent.putExtras(bundle)
                viewModel.startActivity(intent)
                // Finishing after starting the share screen removes the result screen from the
                // back stack.
                viewModel.finish()
            }

            else -> {
                val viewModel = target as CompletionCounter
                // Runs the callback once the last pending task has finished
                synchronized(viewModel) {
                    // Decrement and check happen under one lock. For example, a count of 3 reaches
                    // 0 on the third call, which alone runs onComplete.
                    --viewModel.count

                    if (viewModel.count <= 0) {
                        val listener = viewModel.onComplete
                        if (listener != null) {
                            listener()
                        }
                    }
                }
            }
        }
    }
}
