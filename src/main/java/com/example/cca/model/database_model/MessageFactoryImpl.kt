/*
 * Builds each message kind on top of createSystemMessage, so every message starts as a plain
 * MessagesModel with its content, type and role, and a builder then sets extra fields with apply.
 * The reward message formats a localized string with the current bonus from NWAdsShared. Every
 * builder passes its role explicitly, so the interface's type-based role default applies only when
 * createSystemMessage is called through the interface without a role.
 */
package com.example.cca.model.database_model

import com.example.cca.R
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.nwads.NWAdsShared

class MessageFactoryImpl : MessageFactory {
    override fun createSystemMessage(
        type: Int,
        content: String,
        role: String
    ) = MessagesModel(
        content = content,
        type = type,
        role = role
    )

    override fun createUserMessage(
        content: String,
        imagePaths: List<String>,
        filePath: String
    ): MessagesModel {
        // User messages always get type USER and role "user", whatever content is passed.
        return MessagesModel(
            content = content,
            type = MessageType.USER,
            role = "user",
            filePath = filePath
        ).apply {
            // The paths are added one by one to the model's RealmList; an empty list leaves the
            // message without images.
            images.addAll(imagePaths)
        }
    }

    /**
     * The points count is the reward ad's bonus, the points the user has just received.
     */
    override fun createRewardPointBonusMessage() = createSystemMessage(
        type = MessageType.UPGRADE,
        content = String.format(getString(R.string.you_have_received_points), NWAdsShared.point_bonus),
        role = "system"
    )

    /**
     * This is tagged UPGRADE like the reward bonus message, and isShowIap decides whether the
     * purchase option is offered.
     */
    override fun createUpgradeMessage(content: String, isIap: Boolean) =
        createSystemMessage(
            type = MessageType.UPGRADE,
            content = content,
            role = "system"
        ).apply {
            isShowIap = isIap
        }

    override fun createBotInfoMessage() =
        createSystemMessage(
            type = MessageType.BOT_INFO,
            role = "system"
        ).apply {
            // These match the constructor defaults, so the bot info message shows no purchase
            // option and carries no image or file.
            isShowIap = false
            imagePath = ""
            filePath = ""
        }

    /**
     * The content is empty, and loadingState keeps its SENDING default until a caller changes it.
     */
    override fun createLoadingMessage() =
        createSystemMessage(
            type = MessageType.LOADING,
            role = "system"
        )

    override fun createAiMessage(content: String) =
        createSystemMessage(
            type = MessageType.AI,
            content = content,
            role = "assistant"
        )
}
