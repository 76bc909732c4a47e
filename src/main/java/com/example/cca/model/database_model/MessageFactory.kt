/*
 * A contract for building MessagesModel instances, one builder per message kind, which
 * MessagesModel's companion forwards each of its calls to.
 */
package com.example.cca.model.database_model

import com.example.cca.R
import com.example.cca.thirdparty.getString

interface MessageFactory {
    /**
     * The role default comes from the type: USER gives "user", AI gives "assistant", and any other
     * code, such as UPGRADE (4), gives "system".
     */
    fun createSystemMessage(type: Int, content: String = "", role: String = when (type) {
        MessageType.USER -> "user"
        MessageType.AI -> "assistant"
        else -> "system"
    }): MessagesModel
    fun createUserMessage(content: String = "", imagePaths: List<String>, filePath: String = ""): MessagesModel
    fun createRewardPointBonusMessage(): MessagesModel
    /**
     * The default content is read from a string resource each time the default is used.
     */
    fun createUpgradeMessage(content: String = getString(R.string.content_premium), isIap: Boolean = true): MessagesModel
    fun createBotInfoMessage(): MessagesModel
    fun createLoadingMessage(): MessagesModel
    fun createAiMessage(content: String): MessagesModel
}
