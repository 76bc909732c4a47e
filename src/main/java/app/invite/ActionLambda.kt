/*
 * Routes one callback object to several unrelated actions, with the integer kind choosing both the
 * expected target type and how the argument is cast. The generic invoke(Any?) is the entry point:
 * kinds 0 and 2 go to the View overload, kind 1 turns a completion result into an assistant
 * message, kind 3 starts the remote config fetch, and kind 4 and above go to the Throwable
 * overload. A target that does not match its kind fails the cast with ClassCastException.
 */
package app.invite

import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Intro.IntroActivity
import com.example.cca.views.Splash.SplashActivity
import com.google.android.gms.tasks.CancellationTokenSource
import app.edit.listeners.EditViewModel
import app.splash.RemoteConfigCallback
import kotlinx.coroutines.CancellableContinuation
import com.example.cca.R
import kotlin.coroutines.resume

/**
 * Callback shared by several screens; [kind] selects which behaviour runs on [target].
 */
class ActionLambda(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Handles click actions: kind 0 expects an InviteFriendsDialog target, and every other kind
     * treats the target as IntroActivity.
     */
    fun invoke(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as InviteFriendsDialog
                ChatAnalytics.send("invite_action")

                val mainActivity = dialog.requireActivity()
                Config.shareApp(mainActivity)
                // Sharing grants ten extra messages before the listener is told and the sheet
                // closes.
                AppPreferences.countMessage += 10
                dialog.inviteListener?.invoke()
                dialog.dismiss()
            }

            else -> {
                ChatAnalytics.clickButton("Continue_IntroActivity")
                val act = target as IntroActivity
                // The intro has two pages: on step 1 the second page fades in over one second and
                // step becomes 2, so the next click takes the else branch.
                if (act.step == 1) {
                    val animation = AlphaAnimation(0.0f, 1.0f)
                    animation.interpolator = DecelerateInterpolator()
                    animation.duration = 1_000
                    act.binding.rootLayout.apply {
                        this.animation = animation
                    }
                    act.binding.imageView.setImageResource(R.drawable.img_intro_2)
                    act.binding.detailText.text = act.getText(R.string.intro2)
                    act.binding.titleText.text = String.format(
                        act.getString(R.string.intro_mes_2),
                        act.getString(R.string.app_name)
                    )
                    act.step = 2
                } else {
                    // From the second page, buyers go to the home screen and others to the
                    // purchase screen; the intro finishes either way, so Back does not return to
                    // it.
                    if (Config.isPurchased) {
                        act.startActivity(Intent(act, HomeV2Activity::class.java))
                        Animatoo.animateSlideLeft(act)
                    } else {
                        act.startIapScreen(true, false)
                    }
                    act.finish()
                }
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { invoke(p1 as View) }
            1 -> {
                (target as EditViewModel).apply {
                    val it = p1 as TextCompletions
                    // Loading is cleared as soon as a result arrives, even when it has no choices
                    // and nothing else happens.
                    isLoading.value = false
                    val firstItem = it.choices.firstOrNull()
                    firstItem?.let { choice ->
                        if (!Config.isPurchased) {
                            // Free users spend one message only when the stored timestamp is today
                            // and the count is not already zero.
                            if (DateUtils.isToday(AppPreferences.timestampCurrent) && AppPreferences.countMessage != 0) {
                                AppPreferences.countMessage--
                            }
                        }

                        // Only non-system messages with a nonzero type count toward the stored
                        // token estimate.
                        val talkMessages =
                            chat.conversations.filter { it.role != "system" && it.type != 0 }
                        val estimatedTotalToken = talkMessages.sumOf { it.tokenNumber }
                        // With more than two counted messages, the user's share is the reported
                        // prompt tokens minus those already stored, e.g. 500 prompt and 420 stored
                        // gives 80; otherwise the whole prompt count is used.
                        val numberTokenUser = if (talkMessages.size > 2) {
                            val conversation = talkMessages[talkMessages.size - 2]
                            val numberUpdate = it.usage.prompt_tokens - estimatedTotalToken
                            numberUpdate
                        } else {
                            it.usage.prompt_tokens
                        }
                        val talk = talkMessages.last()
                        val user = talkMessages.last()
                        DBManager.updateTokenUser(
                            user,
                            numberTokenUser
                        )
                        // The reply keeps its completion tokens as its own count, so later
                        // estimates include it.
                        addTalk(
                            TalkModel(
                                content = choice.message.content.trim(),
                                type = 2,
                                role = "assistant",
                                finishReason = choice.setFinishReason(),
                                isTyping = false,
                                tokenNumber = it.usage.completion_tokens,
                            )
                        )
                    }
                }
            }

            2 -> { invoke(p1 as View) }

            3 -> {
                (target as SplashActivity).run {
                    val success = p1 as Boolean
                    CCARemoteConfig.get(RemoteConfigCallback(this, success))
                }
            }

            4 -> { invoke(p1 as Throwable?) }

            else -> { invoke(p1 as Throwable?) }
        }
    }

    /**
     * Kind 4 resumes a suspended coroutine with Unit and ignores the throwable; every other kind
     * reaching here cancels a token source.
     */
    fun invoke(e: Throwable?) = when (kind) {
        4 -> {
            (target as CancellableContinuation<Unit>).resume(Unit)
        }

        else -> { (target as CancellationTokenSource).cancel() }
    }
}
