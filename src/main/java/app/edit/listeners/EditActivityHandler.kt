/*
 * Routes one callback argument to an EditActivity behaviour chosen by the fixed mode. Mode 0 shows
 * generated text results, 1 locks the input while loading, and 2 handles an image-creation
 * response. Mode 3 copies text, 4 clears the input, 5 closes the screen, and any other mode runs
 * the generate action. The argument's expected type depends on the mode: a list of strings, a
 * Boolean, a nullable Art or a String, and the remaining modes ignore it. Every branch reads or
 * changes state owned by the activity: its binding, adapter, view model, dialog and countdown
 * timer.
 */
package app.edit.listeners

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import com.example.photoapp.model.Art
import kotlin.jvm.internal.Lambda
import app.home.ui.ChoiceClickAction
import app.ui.binding.PopupWatchAdsBinding
import app.ui.extensions.setSafeClickListener
import com.example.cca.R

/**
 * Extends Lambda with arity 1 and implements Function1, so an instance can be passed wherever a
 * one-argument Kotlin function is expected; one class therefore serves as several different
 * observers and handlers.
 */
class EditActivityHandler (val activity: EditActivity, val mode: Int) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    /**
     * Whatever the mode, the result is Unit, so callers only rely on the side effects.
     */
    override fun invoke(p: Any?): Any? {
        when (mode) {
            // An empty list shows the bottom panel, hides the list and titles the screen with the
            // generate label; for example a list of three results does the reverse and uses the
            // regenerate label.
            0 -> {
                (activity as EditActivity).binding.bottomPanel.visibility =
                    if ((p as List<String>).isEmpty()) View.VISIBLE else View.GONE
                activity.binding.listView.visibility =
                    if ((p as List<String>).isEmpty()) View.GONE else View.VISIBLE
                activity.binding.title.text =
                    activity.getString(if ((p as List<String>).isEmpty()) R.string.btn_generate else R.string.btn_regenerate)
                // The adapter's items are replaced as a whole, and notifyDataSetChanged then
                // redraws every row. The success event is sent even when the list is empty.
                activity.adapter.items = (p as List<String>)
                activity.adapter.notifyDataSetChanged()
                ChatAnalytics.send("generate_success")
            }

            1 -> {
                // A non-Boolean argument throws ClassCastException here; after this cast p is
                // smart-cast to Boolean for the check below.
                activity.binding.txtInput.isEnabled = !(p as Boolean)
                activity.binding.inputLayout.isEnabled = !(p as Boolean)
                activity.binding.image.isEnabled= !(p as Boolean)
                if (p)
                    // True means a request is running: the input, its layout and the image are
                    // disabled, and the button shrinks from the width_btn_generate dimension to 0.
                    // False re-enables them and grows it back.
                    activity.animateCard(
                        activity.binding.btnGenerate,
                        activity.resources.getDimension(R.dimen.width_btn_generate).toInt(),
                        0,
                        true
                    )
                else
                    activity.animateCard(
                        activity.binding.btnGenerate,
                        0,
                        activity.resources.getDimension(R.dimen.width_btn_generate).toInt(),
                        false
                    )
            }

            2 -> {
                // A null argument is handled in the outer else as a network failure.
                val responseCreateArt = p as Art?
                if (responseCreateArt != null) {
                    val status: Int? = responseCreateArt.status
                    // Status 1 means the art is ready: loading stops, the prompt-image counter
                    // resets, any timer is disabled, and ResultActivity opens with the view
                    // model's result under item_prompt_image.
                    if (status != null && status == 1) {
                        //success
                        ChatAnalytics.send("generate_image_success")
                        AppPreferences.count_prompt_image = 0
                        activity.viewModel.loading.value = false
                        activity.countDownTimer?.setEnableTimer(false)
                        if (activity.viewModel.artResult == null) {
                            activity.viewModel.artResult = MutableLiveData()
                        }
                        // The prompt stored on the result is the view model's prompt, not one
                        // taken from the response.
                        activity.viewModel.artResult?.value?.prompt =
                            activity.viewModel.moreFeatureModel.prompt
                        val bundle = Bundle()
                        val intent = Intent(activity, ResultActivity::class.java)
                        if (activity.viewModel.artResult == null) {
                            activity.viewModel.artResult = MutableLiveData()
                        }
                        bundle.putParcelable("item_prompt_image", activity.viewModel.artResult?.value)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        // The activity finishes right after starting ResultActivity, so going back
                        // skips this screen.
                        activity.finish()
                    } else if (status != null && status == 2) {
                        //count down
                        val countDown = responseCreateArt.count_down
                        // Status 2 means the art is not ready yet; without a count_down value
                        // nothing is done and loading stays on.
                        if (countDown != null) {
                            val seconds = countDown.toDouble()
                            ChatAnalytics.send("generate_image_count_down")
                            // round to whole seconds, halves away from zero
                            val abs = Math.abs(seconds)
                            // For example 2.5 gives 2, then 3 because the fraction is 0.5; -1.4
                            // gives 1, stays 1 and becomes -1.
                            var rounded = abs.toInt()
                            if (abs - rounded >= 0.5) rounded++
                            if (seconds < 0.0) rounded = -rounded
                            // A new ArtFetchTimer replaces the field, running for the rounded
                            // seconds in milliseconds (3 becomes 3000) and holding the response
                            // and the activity.
                            activity.countDownTimer =
                                ArtFetchTimer(
                                    (rounded * 1000).toLong(),
                                    responseCreateArt,
                                    activity
                                )
                            activity.countDownTimer?.start()
                        }
                    } else {
                        //error
                        activity.viewModel.loading.value = false
                        // Reached for a null status or any status other than 1 and 2: loading
                        // stops, the timer is disabled and a retry toast is shown.
                        activity.countDownTimer?.setEnableTimer(false)
                        Toast.makeText(
                            activity,
                            "Create image error, please try again !",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    // A null response gets the same cleanup as an error status, but its toast
                    // points at the network connection.
                    activity.viewModel.loading.value = false
                    activity.countDownTimer?.setEnableTimer(false)
                    activity.countDownTimer?.setEnableTimer(false)
                    Toast.makeText(
                        activity,
                        "Create image error, checking the network connection. !",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            3 -> {

                // A SecurityException from the clipboard is caught and ignored, so in that case
                // neither the copy nor the toast happens.
                try {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The argument must be a String; it is copied as plain text under the fixed
                    // label text.
                    val clip = ClipData.newPlainText("text", (p as String))
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.code_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: SecurityException) {

                }
            }

            4 -> {
                ChatAnalytics.send("clear_text")
                activity.binding.txtInput.text = null
            }

            5 -> {
                ChatAnalytics.send("back_EditActivity")
                activity.finish()
                // The slide-right transition is requested right after finish, so it applies to the
                // closing of this screen.
                Animatoo.animateSlideRight(activity)
            }

            else -> {
                ChatAnalytics.send("generate")
                EditActivity.hideKeyboard(activity)
                when {
                    // The input is split on single spaces, and the piece count is checked against
                    // 2100 for purchased users and 500 otherwise. For example, 501 words from a
                    // free user stop here with the upgrade message. Consecutive spaces add empty
                    // pieces that also count.
                    activity.binding.txtInput.text.split(" ").size > if (Config.isPurchased()) 2100 else 500 -> {
                        EditActivity.hideKeyboard(activity)
                        Toast.makeText(
                            activity,
                            activity.getString(if (Config.isPurchased()) R.string.over_characters else R.string.upgrade_characters),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Purchased users within the limit go straight on: an id of 0 uses the view
                    // model's generate, and any other id goes through EditActivity.sendRequest.
                    // Empty input does nothing.
                    Config.isPurchased() -> {
                        if (activity.binding.txtInput.text.isNotEmpty()) {
                            if (activity.viewModel.moreFeatureModel.id == 0) {
                                activity.viewModel.generate()
                            } else {
                                EditActivity.sendRequest(activity)
                            }
                        }
                    }

                    else -> {
                        // Free users take the same id 0 path. For other ids, a message count of 0
                        // opens the watch-ads dialog instead of sending, and any other count sends
                        // the request.
                        if (activity.binding.txtInput.text.isNotEmpty()) {
                            if (activity.viewModel.moreFeatureModel.id == 0) {
                                activity.viewModel.generate()
                            } else {
                                if (AppPreferences.getCountMessage() == 0) {
                                    // Built before the dialog so the reward button's action can be
                                    // given it as its callback.
                                    val onReward = NetworkErrorAction(
                                        activity,
                                        1
                                    )
                                    // No dialog is shown while the activity is finishing, since
                                    // showing a window on a finishing activity can throw a
                                    // bad-token error.
                                    if (!activity.isFinishing) {
                                        Dialog(
                                            activity,
                                            R.style.full_screen_popup_watch_ads
                                        ).apply {
                                            // Kept in the activity's dialog field, replacing any
                                            // earlier reference.
                                            activity.dialog = this
                                            // Android requires window features to be requested
                                            // before setContentView, so this comes first.
                                            requestWindowFeature(Window.FEATURE_NO_TITLE)
                                            val binding = PopupWatchAdsBinding.inflate(
                                                activity.layoutInflater, null, false
                                            )
                                            setContentView(binding.root)
                                            // Full-screen size, cancelability, the animation style
                                            // and the popup background are all applied before
                                            // show.
                                            window?.setLayout(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            )
                                            setCancelable(true)
                                            window?.attributes?.windowAnimations =
                                                R.style.animation
                                            window?.setBackgroundDrawableResource(R.drawable.bg_popup)
                                            // The message string's format placeholder gets the
                                            // reward amount read from preferences.
                                            binding.lblReward.text = String.format(
                                                activity.getString(R.string.message),
                                                AppPreferences.getNew_reward_video_revice_free_message()
                                            )
                                            binding.lblDescription.text =
                                                activity.getString(R.string.des_add_message)

                                            // The upgrade button runs ClickAction with the
                                            // activity, this dialog and 1.
                                            binding.btnUpgrade.setSafeClickListener(
                                                ClickAction(
                                                    activity,
                                                    this,
                                                    1
                                                )
                                            )

                                            // The reward button is hidden only when both the
                                            // free-message reward and the reward-ads limit are 0.
                                            // If either is nonzero, it shows and runs
                                            // ChoiceClickAction with mode 3, the dialog and
                                            // onReward.
                                            if (AppPreferences.getNew_reward_video_revice_free_message() == 0 && AppPreferences.getNew_limit_reward_ads() == 0) binding.btnReward.isVisible =
                                                false else {
                                                binding.btnReward.isVisible = true
                                                binding.btnReward.setSafeClickListener(
                                                    ChoiceClickAction(
                                                        activity,
                                                        3,
                                                        this,
                                                        onReward
                                                    )
                                                )
                                            }

                                            // The dismiss button runs DialogDismissAction on this
                                            // dialog with 0.
                                            binding.btnDismiss.setSafeClickListener(
                                                DialogDismissAction(
                                                    this,
                                                    0
                                                )
                                            )
                                            // Shown only after every button is wired, so the
                                            // dialog appears fully configured.
                                            show()
                                        }
                                    }

                                } else {
                                    EditActivity.sendRequest(activity)
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }

}
