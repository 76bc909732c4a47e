/*
 * A chat message kept in Realm, with its text, type code, role, attachments, AI model details and
 * like status. Fields marked @Ignore, such as the loading phase, transient images, failed image
 * URLs and related questions, exist only in memory and are lost when the object is reloaded from
 * Realm. The companion offers static builders that all forward to one MessageFactoryImpl, so
 * callers never create the factory themselves.
 */
package com.example.cca.model.database_model

import com.example.cca.R
import com.example.cca.thirdparty.getString
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import org.bson.types.ObjectId

/**
 * The id is generated on construction, so each new message gets a distinct primary key unless one
 * is supplied.
 */
open class MessagesModel(
    @PrimaryKey var id: ObjectId = ObjectId(),
    var content: String = "",
    var type: Int = 0, //setting default = LOADING_TYPE
    var role: String = "",
    var isShowIap: Boolean = false,
    var imagePath: String = "",
    var thumbPath: String = "",
    var filePath: String = "",
    var revisePrompt: String = "",
    var images: RealmList<String> = RealmList(),
    @Ignore var isLastItem: Boolean = false,
    var isCompleted: Boolean = false,
    @Ignore var loadingState: LoadingState = LoadingState.SENDING,
    var modelName: String = "",
    var modelIcon: String = "",
    var modelAI: String = "",
    var modelPoint: Int = 0,
    var likeStatus: Int = 0,
    var pathVideo: String = "",
    @Ignore var transientImages: List<String> = emptyList(),
    @Ignore var failedImageUrls: Set<String> = emptySet(),
    @Ignore var relatedQuestions: List<String> = emptyList()
): RealmObject() {
    companion object {
        /**
         * One factory instance is shared by all companion calls.
         */
        private val factory: MessageFactory = MessageFactoryImpl()

        /**
         * The role default is worked out here from the type and always passed on, so the factory's
         * own default is not used on this path.
         */
        fun createSystemMessage(
            type: Int,
            content: String = "",
            role: String = when (type) {
                MessageType.USER -> "user"
                MessageType.AI -> "assistant"
                else -> "system"
            }
        ): MessagesModel {
            return factory.createSystemMessage(type, content, role)
        }

        /**
         * Unlike the interface, imagePaths is optional here, so a text-only message needs no list.
         */
        fun createUserMessage(
            content: String = "",
            imagePaths: List<String> = emptyList(),
            filePath: String = ""
        ): MessagesModel {
            return factory.createUserMessage(content, imagePaths, filePath)
        }

        fun createRewardPointBonusMessage(): MessagesModel {
            return factory.createRewardPointBonusMessage()
        }

        /**
         * The defaults repeat the interface's defaults and are resolved here before forwarding:
         * the premium text comes from resources and the purchase option is shown.
         */
        fun createUpgradeMessage(
            content: String = getString(R.string.content_premium),
            isIap: Boolean = true
        ): MessagesModel {
            return factory.createUpgradeMessage(content, isIap)
        }

        fun createBotInfoMessage(): MessagesModel {
            return factory.createBotInfoMessage()
        }

        fun createLoadingMessage(): MessagesModel {
            return factory.createLoadingMessage()
        }

        fun createAiMessage(content: String): MessagesModel {
            return factory.createAiMessage(content)
        }
    }
}
