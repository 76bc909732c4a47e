/*
 * Stores one bot conversation as a Realm object. It holds the bot's metadata, the chat's message
 * lists, timestamps and a point-cost table. Bot fields are filled either from a network BotModel
 * through applyBotInfo or from the SearchAI bot JSON saved in preferences through
 * applySearchAIBotInfo. The point table is kept as a single string. The file-private
 * formatPointSettings writes that string as "key:value" pairs joined by ", ", and
 * getFormatPointSettings parses it back, so the two must agree on that format.
 */
package com.example.cca.model.database_model

import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.PointSettings
import com.google.gson.Gson
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import org.bson.types.ObjectId

@RealmClass("ConversationBotModel")
open class ConversationBotModel() : RealmObject() {

    /**
     * Each new instance gets a fresh ObjectId as its primary key unless setId or the secondary
     * constructor supplies one, so separately built objects do not collide on insert.
     */
    @PrimaryKey
    @JvmField var id: ObjectId = ObjectId()

    /**
     * Realm stores botId as non-nullable, so the empty-string default keeps a new object valid
     * before any bot info is applied.
     */
    @Required
    @JvmField var botId: String = ""
    @JvmField var chatId: String = ""
    @JvmField var name: String = ""
    @JvmField var avatar: String = ""
    @JvmField var shortDescription: String = ""

    @JvmField var followers: Long = 0
    @JvmField var point: Long = 0
    @JvmField var type: String = ""
    @JvmField var mimeType: String = ""

    @JvmField var service: String = ""
    @JvmField var model: String = ""


    @JvmField var createDay: Long = 0

    @JvmField var updatedDay: Long = 0

    /**
     * deleteDay is the only nullable scalar field and stays null until something sets it.
     */
    @JvmField var deleteDay: String? = null

    @JvmField var title: String = ""
    @JvmField var subTitle: String = ""

    @JvmField var isVip: Boolean = false
    @JvmField var canEdit: Boolean = false

    @JvmField var listMessages: RealmList<MessagesModel> = RealmList()
    @JvmField var listSearchMessages: RealmList<SearchAiMessageModel> = RealmList()


    @JvmField var numberShowRateInGenImage: Int = 0

    @JvmField var stream: Boolean = false

    @JvmField var maxFiles: Int = 0

    @JvmField var isSync: Boolean = false

    @JvmField var maxPoint: Long = 0

    /**
     * Holds the flattened point table written by formatPointSettings, for example "chat:2,
     * summarize:3, write_code:5". Read it through getFormatPointSettings rather than splitting it
     * elsewhere.
     */
    @JvmField var pointSettings: String = ""

    /**
     * Calls the Realm no-arg constructor first and then assigns every field. Its defaults match
     * the field initializers, so omitted arguments give the same state as this().
     */
    constructor(
        id: ObjectId = ObjectId(),
        botId: String = "",
        chatId: String = "",
        name: String = "",
        avatar: String = "",
        shortDescription: String = "",
        followers: Long = 0,
        point: Long = 0,
        type: String = "",
        mimeType: String = "",
        service: String = "",
        model: String = "",
        createDay: Long = 0,
        updatedDay: Long = 0,
        deleteDay: String? = null,
        title: String = "",
        subTitle: String = "",
        isVip: Boolean = false,
        canEdit: Boolean = false,
        listMessages: RealmList<MessagesModel> = RealmList(),
        listSearchMessages: RealmList<SearchAiMessageModel> = RealmList(),
        numberShowRateInGenImage: Int = 0,
        stream: Boolean = false,
        maxFiles: Int = 0,
        isSync: Boolean = false,
        maxPoint: Long = 0,
        pointSettings: String = ""
    ) : this() {
        this.id = id
        this.botId = botId
        this.chatId = chatId
        this.name = name
        this.avatar = avatar
        this.shortDescription = shortDescription
        this.followers = followers
        this.point = point
        this.type = type
        this.mimeType = mimeType
        this.service = service
        this.model = model
        this.createDay = createDay
        this.updatedDay = updatedDay
        this.deleteDay = deleteDay
        this.title = title
        this.subTitle = subTitle
        this.isVip = isVip
        this.canEdit = canEdit
        this.listMessages = listMessages
        this.listSearchMessages = listSearchMessages
        this.numberShowRateInGenImage = numberShowRateInGenImage
        this.stream = stream
        this.maxFiles = maxFiles
        this.isSync = isSync
        this.maxPoint = maxPoint
        this.pointSettings = pointSettings
    }

    fun getType(): String = type
    fun getChatId(): String = chatId
    fun getMimeType(): String = mimeType
    fun getModel(): String = model
    fun getService(): String = service
    fun getTitle(): String = title
    fun getSubTitle(): String = subTitle
    fun getAvatar(): String = avatar
    fun getName(): String = name
    fun getBotId(): String = botId
    fun getShortDescription(): String = shortDescription
    fun getListMessages(): RealmList<MessagesModel> = listMessages
    fun getListSearchMessages(): RealmList<SearchAiMessageModel> = listSearchMessages
    fun getNumberShowRateInGenImage(): Int = numberShowRateInGenImage
    fun getPoint(): Long = point
    fun getMaxPoint(): Long = maxPoint
    fun getStream(): Boolean = stream
    fun getFollowers(): Long = followers
    fun getDeleteDay(): String? = deleteDay
    fun getUpdatedDay(): Long = updatedDay
    fun getCreateDay(): Long = createDay
    fun getId(): ObjectId = id
    fun getMaxFiles(): Int = maxFiles
    fun isSync(): Boolean = isSync
    fun isVip(): Boolean = isVip
    fun getCanEdit(): Boolean = canEdit
    fun getPointSettings(): String = pointSettings

    fun setPointSettings(pointSettings: String) {
        this.pointSettings = pointSettings
    }

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    /**
     * The setter is named setVip although the field is isVip; it writes that field.
     */
    fun setVip(vip: Boolean) {
        isVip = vip
    }

    fun setSync(sync: Boolean) {
        isSync = sync
    }

    fun setMaxFiles(maxFiles: Int) {
        this.maxFiles = maxFiles
    }

    fun setId(id: ObjectId) {
        this.id = id
    }

    fun setCreateDay(createDay: Long) {
        this.createDay = createDay
    }

    fun setUpdatedDay(updatedDay: Long) {
        this.updatedDay = updatedDay
    }

    fun setDeleteDay(deleteDay: String?) {
        this.deleteDay = deleteDay
    }

    fun setType(type: String) {
        this.type = type
    }

    fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    fun setMimeType(mimeType: String) {
        this.mimeType = mimeType
    }

    fun setModel(model: String) {
        this.model = model
    }

    fun setService(service: String) {
        this.service = service
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setSubTitle(subTitle: String) {
        this.subTitle = subTitle
    }

    fun setAvatar(avatar: String) {
        this.avatar = avatar
    }

    fun setName(name: String) {
        this.name = name
    }

    fun setBotId(botId: String) {
        this.botId = botId
    }

    fun setShortDescription(shortDescription: String) {
        this.shortDescription = shortDescription
    }

    fun setListMessages(listMessages: RealmList<MessagesModel>) {
        this.listMessages = listMessages
    }

    fun setListSearchMessages(listSearchMessages: RealmList<SearchAiMessageModel>) {
        this.listSearchMessages = listSearchMessages
    }

    fun setNumberShowRateInGenImage(numberShowRateInGenImage: Int) {
        this.numberShowRateInGenImage = numberShowRateInGenImage
    }

    fun setFollowers(followers: Long) {
        this.followers = followers
    }

    fun setPoint(point: Long) {
        this.point = point
    }

    fun setMaxPoint(maxPoint: Long) {
        this.maxPoint = maxPoint
    }

    fun setStream(stream: Boolean) {
        this.stream = stream
    }

    //region kiểm tra các loại chat
    val isGenImage: Boolean
        get() = this.type == ChatType.GEN_IMAGE.value

    /**
     * This check and the others around it compare the raw type string, taken from bot.type in
     * applyBotInfo, with a ChatType value. A type matching none of these values leaves every check
     * false.
     */
    val isSketch: Boolean
        get() = this.type == ChatType.SKETCH.value

    val isBotFile: Boolean
        get() = this.type == ChatType.BOT_FILE.value

    val isChatImage: Boolean
        get() = this.type == ChatType.CHAT_IMAGE.value

    val isCouncil: Boolean
        get() = this.type == ChatType.COUNCIL.value

    val isOllamaLocal: Boolean
        get() = this.type == ChatType.OLLAMA_LOCAL.value


    /**
     * Any non-empty mimeType counts, whatever its value; applyBotInfo copies it from the bot and
     * turns null into "".
     */
    fun hasUploadImage(): Boolean {
        return this.mimeType.isNotEmpty()
    }
    //endregion

    fun getFormatPointSettings(): List<Pair<String, Int>> {

        // An empty string returns an empty list without splitting.
        return if (pointSettings.isEmpty()) {
            emptyList()
        } else {
            // The separator must be exactly ", " to match formatPointSettings. With
            // "chat:2,summarize:3", the single part splits into "chat" and "2,summarize:3", which
            // fails toIntOrNull, so the whole entry is dropped.
            pointSettings.split(", ").mapNotNull { part ->
                val values = part.split(":", limit = 2)
                if (values.size == 2) {
                    val key = values[0].trim()
                    // Trimming tolerates spaces around the number. A value that prints as
                    // non-integer text, such as "null", gives null here and the pair is skipped
                    // instead of throwing.
                    val value = values[1].trim().toIntOrNull()
                    if (value != null) {
                        key to value
                    } else {
                        null // Nếu parse lỗi
                    }
                } else {
                    null // Nếu không đúng định dạng key:value
                }
            }
        }
    }


    /**
     * Overwrites only the bot-derived fields and turns null strings into "". id, chatId, title,
     * subTitle, dates, isSync and both message lists are kept. It returns this so calls can be
     * chained. On a Realm-managed object these assignments must run inside a write transaction.
     */
    fun applyBotInfo(bot: BotModel) : ConversationBotModel{
        botId = bot.id ?: ""
        name = bot.name ?: ""
        avatar = bot.avatar ?: ""
        shortDescription = bot.shortDescription ?: ""
        followers = bot.followers
        point = bot.point
        maxPoint = bot.pointMax
        // A null settingPoints becomes "", which getFormatPointSettings reads as an empty list.
        pointSettings = formatPointSettings(bot.settingPoints)
        type = bot.type ?: ""
        mimeType = bot.mimeType ?: ""
        service = bot.service ?: ""
        model = bot.model ?: ""
        isVip = bot.isVip
        canEdit = bot.canEdit
        stream = bot.stream
        maxFiles = bot.maxFiles
        return this
    }

    /**
     * Fills the bot fields from the JSON saved in AppPreferences.infoSearchAiBot, falling back to
     * fixed SearchAI values when that JSON yields no object; the saved bot's stream flag is taken
     * too (the chat shows search images and related questions from its stream), while mimeType,
     * maxPoint, pointSettings, isVip, canEdit and maxFiles are not changed on either path.
     */
    fun applySearchAIBotInfo() : ConversationBotModel{
        val gson = Gson()
        // Gson returns null for a null or empty JSON string, which sends control to the fixed
        // values below. Malformed JSON throws JsonSyntaxException instead and never reaches that
        // branch.
        val bot = gson.fromJson(AppPreferences.infoSearchAiBot, BotModel::class.java)
        if(bot != null){
            this.model = bot.model ?: ""
            this.name = bot.name?: ""
            this.type = bot.type ?: ""
            this.service = bot.service ?: ""
            this.botId = bot.id ?: ""
            this.avatar = bot.avatar ?: ""
            this.shortDescription = bot.shortDescription ?: ""
            this.point = bot.point
            this.stream = bot.stream
        }else{
            // In this fallback branch stream is not assigned, so the object keeps whatever stream
            // value it already had.
            this.model = "newway1.0"
            this.name = "SearchAI"
            this.type = "search_ai"
            this.service = "search"
            this.botId = "66d932406b97bac1590e549d"
            this.avatar = ""
            this.shortDescription = ""
            this.point = 60L
        }
        return this
    }

}

/**
 * Serializes the six point costs in a fixed order. A null settings object gives "" rather than a
 * string of zeros.
 */
private fun formatPointSettings(settings: PointSettings?): String {
    if (settings == null) return ""

    val parts = listOf(
        "chat" to settings.chat,
        "summarize" to settings.summarize,
        "write_code" to settings.writeCode,
        "web_search" to settings.webSearch,
        "retrieval" to settings.retrieval,
        "generate_image" to settings.generateImage
    )

    // Each pair is printed as "key:value" and the pairs are joined with ", ". For example, chat=1
    // and summarize=2 give "chat:1, summarize:2, …". Changing the separator or the key names here
    // needs the same change in getFormatPointSettings and in anything that reads those keys.
    return parts.joinToString(", ") { "${it.first}:${it.second}" }
}
