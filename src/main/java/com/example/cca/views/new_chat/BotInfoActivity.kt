/*
 * Shows details of one bot that arrives as JSON under the info_bot intent extra. onCreate parses
 * that JSON with Gson, then setupView wires the buttons and bind fills the labels, so both read
 * the same botModel. The new-chat button serialises the model again for the chat screen, and the
 * subscribe button opens the IAP screen.
 */
package com.example.cca.views.new_chat

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityBotInfoBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.loadImage
import com.google.gson.Gson

class BotInfoActivity : RootActivity() {
    private val tag: String = "bot_info_activity"

    private lateinit var binding: ActivityBotInfoBinding

    private var botModel: BotModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBotInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val jsonBot = intent.getStringExtra("info_bot")
        // Gson returns null for a null string, so a missing extra leaves botModel null and bind
        // fills nothing.
        botModel = Gson().fromJson(jsonBot, BotModel::class.java)
        setupView()
        bind()
    }

    private fun bind() {
        if (botModel != null) {
            binding.lblNameAi.text = botModel?.name
            binding.lblDescription.text = botModel?.shortDescription
            binding.lblFollowCount.text =
                String.format(getString(R.string.used), botModel?.followers)

            // The three trailing spaces leave a slot for the star icon between the point value and
            // the appended per-message text.
            val text = "${botModel?.point}   "
            val roomBalance = SpannableStringBuilder(text)
            val messageText = R.string.per_message.getString()
            val messageSpan = SpannableStringBuilder(messageText)
            val drawable = ContextCompat.getDrawable(this, R.drawable.icon_point_star)
            drawable?.setTint(resources.getColor(R.color.title_color, null))
            // ImageSpan draws within the drawable's bounds, which start empty, so the intrinsic
            // size must be set before the span is built.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // For point = 12 the text is "12   " (length 5), so the span covers index 2 only.
            roomBalance.setSpan(
                ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE),
                roomBalance.length - 3,
                roomBalance.length - 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Kết hợp tất cả các phần
            roomBalance.append(messageSpan)
            binding.lblPointStar.text = roomBalance
            botModel?.apply {
                // The avatar is loaded only when present, with corner radius 10; otherwise the
                // image view keeps its layout content.
                avatar?.apply {
                    binding.imgAiAvatar.loadImage(this, radius = 10)
                }

            }

        }

    }

    private fun setupView() {
        val isOpenFromChat = intent.getBooleanExtra("info_bot_from_chat", false)
        // When the screen is opened from an existing chat, the new-chat button is hidden.
        binding.btnNewchat.visibility = if (isOpenFromChat) View.GONE else View.VISIBLE
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            navigationManager.finishSlideLeft()
        }
        binding.btnNewchat.safeSetOnClickListener {
            Log.e(tag, "goto new chat ${botModel?.id}")
            // The model is serialised back to JSON for the chat screen, and finish removes this
            // screen so back does not return here.
            navigationManager.gotoNewChat(Gson().toJson(botModel))
            finish()
        }
        // Subscribe shows only for a VIP bot when nothing has been purchased; with a null model
        // the layout's default visibility stands.
        botModel?.also {
            binding.btnSubscribe.visibility =
                if (!it.isVip || AppPreferences.isPurchased()) View.GONE else View.VISIBLE
        }
        binding.btnSubscribe.safeSetOnClickListener {
            // Opens the IAP screen with the bot-info source; the completion callback does nothing.
            navigationManager.gotoNewIAP(SourceShowIAP.INFO_BOT) {

            }
        }
    }

}
