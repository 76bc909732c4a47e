/*
 * Keeps the app's Realm database behind one singleton. setUp builds the configuration, replays
 * every schema step in its migration and opens the shared instance that most other methods read
 * and write. ConversationBotModel rows are the hub: chat saves merge the newest message into a
 * conversation, search saves do the same for listSearchMessages, and server sync links, creates,
 * updates or deletes rows by their chatId. SearchAiModel rows share a conversation's id and carry
 * its bookmark and history flags, so conversation deletions remove both. User, bot store,
 * metadata, credits and the model.V2 conversations each have small read and write methods of their
 * own. setUp must run before any other call, and writes go through executeTransaction on the
 * shared instance.
 */
package com.example.cca.manager

import android.text.format.DateUtils
import android.util.Log

import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.model.database_model.BotStoreModel
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.CreditsModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.database_model.MetaDataModel
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.model.database_model.SearchAiModel
import com.example.cca.model.database_model.SearchBotModel
import com.example.cca.model.database_model.UserModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ConversationModel
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.getString
import com.example.cca.widget.WidgetDataManager

import io.realm.Case
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObjectSchema
import io.realm.RealmResults
import io.realm.RealmSchema
import io.realm.Sort

import org.bson.types.ObjectId

/**
 * A Kotlin object, so realm and realmConfiguration are process-wide. Every method that uses realm
 * must run on the thread that called setUp, because a Realm Java instance is bound to the thread
 * that opened it.
 */
object DBManager {

    /**
     * Assigned once in setUp. deleteConversations and deleteUserInfo open short-lived instances
     * from it, so they close their own handle and not the shared one.
     */
    lateinit var realmConfiguration: RealmConfiguration
    /**
     * Shared instance opened at the end of setUp. It is lateinit, so any access before setUp
     * throws UninitializedPropertyAccessException, and after destroy it stays assigned but closed.
     */
    lateinit var realm: Realm
    private const val tag = "DBManager"

    /**
     * Tells callers whether setUp has assigned the configuration without reading the lateinit
     * field itself, which would throw.
     */
    fun isRealmConfigInitialized(): Boolean {
        return ::realmConfiguration.isInitialized
    }

    /**
     * Opening a file whose stored schema version is below 58 runs the migration lambda before the
     * instance is handed back. A new field in a model class therefore needs both a guarded step
     * below and a higher number here.
     */
    fun setUp() {
        realmConfiguration = RealmConfiguration.Builder()
            .name("CCA")
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .schemaVersion(58)
            .migration { realm, version, newVersion ->
                val schema = realm.schema
                // Logs the stored and target versions at error level, so the path of the migration
                // shows in logcat.
                Log.e(tag, "version --> $version --- newVersion --> $newVersion")
                // The steps are not tied to particular versions. Each one checks the schema before
                // it changes anything, so a file from any older version replays the same sequence
                // and ends in the same shape.
                if (version <= newVersion) {
                    //AddFieldTalkModel
                    val talkModel = schema.get("TalkModel")
                    // TalkModel is only edited when the class already exists in the file; no step
                    // here creates it.
                    talkModel?.run {
                        addFieldIfNotExist(this, "tokenNumber", Int::class.java)
                        // Marks id as primary key only when the class has no primary key at all,
                        // whichever field that key is on.
                        addPrimaryKeyIfNotExist(this, "id")
                        addFieldIfNotExist(this, "isLike", Boolean::class.java)
                        addFieldIfNotExist(this, "isDislike", Boolean::class.java)
                        addFieldIfNotExist(this, "imagePath", String::class.java)
                        addFieldIfNotExist(this, "filePath", String::class.java)
                    }
                    //CreateUserSchema
                    createObjectIfNotExists(schema, "UserModel") {
                        // These addField calls need no guard because the block only runs for a
                        // class created a moment ago. The four string columns are made nullable
                        // again further down.
                        it.addField("name", String::class.java)
                        it.addField("email", String::class.java)
                        it.addField("avatar", String::class.java)
                        it.addField("token", String::class.java)
                    }
                    //Create SearchBotModel
                    createObjectIfNotExists(schema, "SearchBotModel") {
                        // id is added before the primary-key step so that addPrimaryKeyIfNotExist
                        // has a field to mark on the new class.
                        addFieldIfNotExist(it, "id", ObjectId::class.java)
                        addPrimaryKeyIfNotExist(it, "id")
                        it.addField("keyword", String::class.java, FieldAttribute.REQUIRED)
                    }
                    //CreateMessagesModel
                    createObjectIfNotExists(schema, "MessagesModel") {
                        // A newly created MessagesModel gets a non-null ObjectId primary key. The
                        // guarded additions that follow only matter if the class already had these
                        // names.
                        it.addField(
                            "id",
                            ObjectId::class.java,
                            FieldAttribute.PRIMARY_KEY,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(it, "content", String::class.java)
                        addFieldIfNotExist(it, "type", Int::class.java)
                        addFieldIfNotExist(it, "role", String::class.java)
                        addFieldIfNotExist(it, "imagePath", String::class.java)
                        addFieldIfNotExist(it, "filePath", String::class.java)
                        addFieldIfNotExist(it, "isShowIap", Boolean::class.java)
                    }
                    //CreateConversationBotModel
                    createObjectIfNotExists(schema, "ConversationBotModel") { objectSchema ->
                        objectSchema.addField(
                            "id",
                            ObjectId::class.java,
                            FieldAttribute.PRIMARY_KEY,
                            FieldAttribute.REQUIRED
                        )
                        // Each column of a newly created ConversationBotModel is added as
                        // REQUIRED. The helper passes that single attribute straight through to
                        // addField.
                        addFieldIfNotExist(
                            objectSchema,
                            "botId",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "chatId",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "name",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "avatar",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "shortDescription",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "followers",
                            Long::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "point",
                            Long::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "type",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "mimeType",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "service",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "model",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "createDay",
                            Long::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "updatedDay",
                            Long::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "title",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "subTitle",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            objectSchema,
                            "isVip",
                            Boolean::class.java,
                            FieldAttribute.REQUIRED
                        )
                        // By this point MessagesModel exists, either from the file or from the
                        // step above, so the listMessages link to it is added when
                        // ConversationBotModel is created.
                        val msgSchema = schema.get("MessagesModel")
                        if (msgSchema != null) {
                            objectSchema.addRealmListField("listMessages", msgSchema)
                        }
                    }

                    //CreateBotStoreModel
                    createObjectIfNotExists(schema, "BotStoreModel") {
                        // BotStoreModel's ObjectId key is created without REQUIRED; the required
                        // pass further down includes id.
                        it.addField("id", ObjectId::class.java, FieldAttribute.PRIMARY_KEY)
                        addFieldIfNotExist(it, "botId", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "name", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "avatar", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(
                            it,
                            "shortDescription",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(it, "followers", Long::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "point", Long::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "type", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(
                            it,
                            "mimeType",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(it, "service", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "model", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "createDay", Long::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "isVip", Boolean::class.java, FieldAttribute.REQUIRED)
                    }
                    //AddFieldMessagesModel
                    schema.get("MessagesModel")?.run {
                        // Runs on MessagesModel whether the class came from the file or was
                        // created just above.
                        addFieldIfNotExist(this, "revisePrompt", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(this, "thumbPath", String::class.java)
                        // These three string lists are added without a guard and removed again
                        // near the end of the migration, so a finished migration leaves
                        // MessagesModel without them.
                        addRealmListField("listRelated", String::class.java)
                        addRealmListField("listSources", String::class.java)
                        addRealmListField("listImages", String::class.java)
                    }
                    //Add field canEdit to ConversationBotModel
                    schema.get("ConversationBotModel")?.run {
                        // canEdit is later copied by initializeNewConversationBot and
                        // mapConversationBotModelFromApi.
                        addFieldIfNotExist(this, "canEdit", Boolean::class.java, FieldAttribute.REQUIRED)
                    }
                    //AddFieldConversationBotModel
                    schema.get("ConversationBotModel")?.run {
                        addFieldIfNotExist(this, "numberShowRateInGenImage", Int::class.java, FieldAttribute.REQUIRED)
                    }
                    // hasSearchAiType and hasBookmark are added here and dropped by the step just
                    // after, so the finished ConversationBotModel has neither column.
                    schema.get("ConversationBotModel")?.run {
                        addFieldIfNotExist(this, "hasSearchAiType", Boolean::class.java, FieldAttribute.REQUIRED)
                    }
                    schema.get("ConversationBotModel")?.run {
                        addFieldIfNotExist(this, "hasBookmark", Boolean::class.java, FieldAttribute.REQUIRED)
                    }
                    schema.get("ConversationBotModel")?.run {
                        addFieldIfNotExist(this, "stream", Boolean::class.java, FieldAttribute.REQUIRED)
                    }
                    schema.get("ConversationBotModel")?.run {
                        // maxPoint and pointSettings are added before the required pass below,
                        // which lists both of them.
                        addFieldIfNotExist(this, "maxPoint", Long::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(this, "pointSettings", String::class.java, FieldAttribute.REQUIRED)
                    }
                    schema.get("ConversationBotModel")?.run {
                        removeFieldIfExist(this, "hasSearchAiType")
                        removeFieldIfExist(this, "hasBookmark")
                    }
                    // Makes these columns required. isRequired is checked first, so a column that
                    // is already required is left untouched. setRequired on a missing field
                    // throws, which is why every field listed here is added earlier in the
                    // sequence.
                    schema.get("ConversationBotModel")?.run {
                        val fieldNames = listOf(
                            "id", "botId", "chatId", "name", "avatar",
                            "shortDescription", "type", "mimeType", "service",
                            "model", "title", "subTitle", "maxPoint", "pointSettings"
                        )
                        fieldNames.forEach { fieldName ->
                            if (!isRequired(fieldName)) {
                                setRequired(fieldName, true)
                            }
                        }
                    }
                    // The same required pass for BotStoreModel's string and id columns.
                    schema.get("BotStoreModel")?.run {
                        val fieldNames = listOf(
                            "id", "botId", "name", "avatar",
                            "shortDescription", "type", "mimeType", "service",
                            "model"
                        )
                        fieldNames.forEach { fieldName ->
                            if (!isRequired(fieldName)) {
                                setRequired(fieldName, true)
                            }
                        }
                    }
                    // The four model* columns are added before the required pass in the same
                    // block, because that pass names three of them.
                    schema.get("MessagesModel")?.run {
                        addFieldIfNotExist(this, "modelName", String::class.java)
                        addFieldIfNotExist(this, "modelIcon", String::class.java)
                        addFieldIfNotExist(this, "modelAI", String::class.java)
                        addFieldIfNotExist(this, "modelPoint", Int::class.java)
                        val fieldNames = listOf(
                            "id", "content", "role",
                            "imagePath", "thumbPath", "filePath",
                            "revisePrompt", "modelName", "modelIcon", "modelAI"
                        )
                        fieldNames.forEach { fieldName ->
                            if (!isRequired(fieldName)) {
                                setRequired(fieldName, true)
                            }
                        }
                    }
                    // SearchBotModel's id and keyword are made required the same way.
                    schema.get("SearchBotModel")?.run {
                        val fieldNames = listOf(
                            "id", "keyword"
                        )
                        fieldNames.forEach { fieldName ->
                            if (!isRequired(fieldName)) {
                                setRequired(fieldName, true)
                            }
                        }
                    }
                    //talkModel
                    schema.get("TalkModel")?.run {
                        // TalkModel goes the other way: these columns are made nullable, each one
                        // checked with isNullable first.
                        val nullableFields = listOf(
                            "id", "finish_reason", "content", "role", "imagePath", "filePath"
                        )
                        nullableFields.forEach { fieldName ->
                            if (!isNullable(fieldName)) {
                                setNullable(fieldName, true)
                            }
                        }
                    }
                    //userModel
                    schema.get("UserModel")?.apply {
                        // The Int userID column replaces id. It becomes the primary key only if
                        // the class has no primary key left once id is removed.
                        removeFieldIfExist(this, "id")
                        addFieldIfNotExist(this, "userID", Int::class.java, FieldAttribute.REQUIRED)
                        addPrimaryKeyIfNotExist(this, "userID")

                        // The user's text columns become nullable, matching UserModel rows that
                        // saveUserInfo writes from server data.
                        val nullableFields = listOf("name", "email", "avatar", "token")
                        nullableFields.forEach { fieldName ->
                            if (!isNullable(fieldName)) {
                                this.setNullable(fieldName, true)
                            }
                        }
                    }
                    //CreateSearchAiMessageModel
                    createObjectIfNotExists(schema, "SearchAiMessageModel") {
                        // SearchAiMessageModel is created with a required ObjectId key; its three
                        // string lists go through the guarded list helper.
                        it.addField(
                            "id",
                            ObjectId::class.java,
                            FieldAttribute.PRIMARY_KEY,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(it, "title", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "content", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "type", Int::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "role", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "isShowIap", Boolean::class.java, FieldAttribute.REQUIRED)
                        addRealmListFieldIfNotExist(it, "listRelated", String::class.java)
                        addRealmListFieldIfNotExist(it, "listImages", String::class.java)
                        addRealmListFieldIfNotExist(it, "listSources", String::class.java)
                    }
                    //messageSearchAi - Required
                    schema.get("SearchAiMessageModel")?.apply {
                        // Required pass for the message's key and its text columns.
                        val nonNullableFields = listOf("id", "title", "content", "role")
                        nonNullableFields.forEach { fieldName ->
                            if (!isRequired(fieldName)) {
                                setRequired(fieldName, true)
                            }
                        }
                    }
                    //CreateSearchAiModel
                    createObjectIfNotExists(schema, "SearchAiModel") {
                        // Only id is required at creation. The string columns start without an
                        // attribute and are made required by the pass below.
                        it.addField(
                            "id",
                            ObjectId::class.java,
                            FieldAttribute.PRIMARY_KEY,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(it, "chatId", String::class.java)
                        addFieldIfNotExist(it, "createDay", Long::class.java)
                        addFieldIfNotExist(it, "updatedDay", Long::class.java)
                        addFieldIfNotExist(it, "service", String::class.java)
                        addFieldIfNotExist(it, "model", String::class.java)
                        addFieldIfNotExist(it, "title", String::class.java)
                        addFieldIfNotExist(it, "subTitle", String::class.java)
                        addFieldIfNotExist(it, "name", String::class.java)
                        addFieldIfNotExist(it, "type", String::class.java)
                        addFieldIfNotExist(it, "botId", String::class.java)
                        addFieldIfNotExist(it, "avatar", String::class.java)
                        addFieldIfNotExist(it, "point", Long::class.java)
                        addFieldIfNotExist(it, "hasBookmark", Boolean::class.java)
                        addFieldIfNotExist(it, "shortDescription", String::class.java)
                        // SearchAiMessageModel exists by now, from the file or from the step
                        // above, so the listMessages link is added on creation.
                        val msgSchema = schema.get("SearchAiMessageModel")
                        if (msgSchema != null) {
                            it.addRealmListField("listMessages", msgSchema)
                        }
                    }
                    //add field for SearchAi - Required
                    schema.get("SearchAiModel")?.apply {
                        // isDeleteInAllScreen is the history screen's hide flag read by
                        // getAllSearchAiModel; the older isDeleteInBookmarkScreen column is
                        // removed when present.
                        addFieldIfNotExist(this, "isDeleteInAllScreen", Boolean::class.java)
                        if (this.hasField("isDeleteInBookmarkScreen")) {
                            this.removeField("isDeleteInBookmarkScreen")
                        }
                        val requiredFields = listOf(
                            "id",
                            "chatId",
                            "title",
                            "subTitle",
                            "type",
                            "service",
                            "chatId",
                            "name",
                            "botId",
                            "avatar", "model",
                            "shortDescription"
                        )
                        requiredFields.forEach { field ->
                            if (!isRequired(field)) {
                                setRequired(field, true)
                            }
                        }
                    }
                    //CreateMetaDataModel
                    createObjectIfNotExists(schema, "MetaDataModel") {
                        // link is both the primary key and the lookup value used by
                        // saveMetadataModel and getMetadataModel.
                        it.addField(
                            "link", String::class.java, FieldAttribute.PRIMARY_KEY,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(
                            it,
                            "description",
                            String::class.java,
                            FieldAttribute.REQUIRED
                        )
                        addFieldIfNotExist(it, "imageUrl", String::class.java, FieldAttribute.REQUIRED)
                        addFieldIfNotExist(it, "title", String::class.java, FieldAttribute.REQUIRED)
                    }
                    // add field nullable/required for MetaDataModel
                    schema.get("MetaDataModel")?.apply {
                        val fields = listOf("link", "description", "imageUrl", "title")
                        fields.forEach { field ->
                            if (!isNullable(field)) {
                                setNullable(field, true)
                            }
                            if (!isRequired(field)) {
                                setRequired(field, true)
                            }
                        }
                    }
                    //Add field stream to BotStoreModel
                    schema.get("BotStoreModel")?.run {
                        // BotStoreModel gets the stream flag that initializeNewConversationBot and
                        // updatePointOfBotInBotStore write.
                        addFieldIfNotExist(this, "stream", Boolean::class.java, FieldAttribute.REQUIRED)
                    }
                }
                //add field listSearchMessages to ConversationBotModel
                schema.get("SearchAiMessageModel")?.let { searchMessageSchema ->
                    schema.get("ConversationBotModel")?.let { conversationSchema ->
                        addRealmListFieldSchemaIfNotExist(
                            conversationSchema,
                            "listSearchMessages",
                            searchMessageSchema
                        )
                    }
                }
                //Add Field List Image to Message Model
                schema.get("MessagesModel")?.run {
                    // The steps from here sit outside the version check. Each is guarded by a
                    // helper, so replaying them on a later migration changes nothing that is
                    // already in place.
                    addRealmListFieldIfNotExist(this, "images", String::class.java)
                }
                //Add field maxFiles to ConversationBotModel
                schema.get("ConversationBotModel")?.run {
                    // maxFiles is required, so existing conversations hold the Int default until a
                    // save or sync writes a real value.
                    addFieldIfNotExist(this, "maxFiles", Int::class.java, FieldAttribute.REQUIRED)
                }
                //Add field isSync, deleteDay to ConversationBotModel
                schema.get("ConversationBotModel")?.apply {
                    // deleteDay is nullable. getAllConversationBots treats any non-empty value as
                    // a deletion mark, and null or empty as live.
                    addFieldIfNotExist(this, "deleteDay", String::class.java)
                    addFieldIfNotExist(this, "isSync", Boolean::class.java, FieldAttribute.REQUIRED)
                    if (!this.isNullable("deleteDay")) {
                        this.setNullable("deleteDay", true)
                    }
                }
                //Add field isCompleted to MessagesModel
                schema.get("MessagesModel")?.run {
                    // The three unguarded lists added earlier are dropped here before isCompleted
                    // is added.
                    removeFieldIfExist(this, "listRelated")
                    removeFieldIfExist(this, "listSources")
                    removeFieldIfExist(this, "listImages")
                    addFieldIfNotExist(this, "isCompleted", Boolean::class.java, FieldAttribute.REQUIRED)
                }
                //CreateCreditsModel
                createObjectIfNotExists(schema, "CreditsModel") {
                    // CreditsModel rows are keyed by a fresh ObjectId each time saveCreditsModel
                    // runs.
                    it.addField(
                        "id",
                        ObjectId::class.java,
                        FieldAttribute.PRIMARY_KEY,
                        FieldAttribute.REQUIRED
                    )
                    addFieldIfNotExist(it, "point", Long::class.java, FieldAttribute.REQUIRED)
                    addFieldIfNotExist(it, "transactionId", String::class.java, FieldAttribute.REQUIRED)
                    addFieldIfNotExist(it, "unit", Int::class.java, FieldAttribute.REQUIRED)
                }
                //Add field likeStatus to MessagesModel
                schema.get("MessagesModel")?.run {
                    // likeStatus is the column written by updateMessageLikeStatus and by the
                    // message merges.
                    addFieldIfNotExist(this, "likeStatus", Int::class.java, FieldAttribute.REQUIRED)
                }
            }.build()

        // Opening the instance runs the migration when it is needed. If that throws, realm stays
        // unassigned and isRealmConfigInitialized still returns true.
        realm = Realm.getInstance(realmConfiguration)
        Log.e(tag, "realm path: ${realm.configuration.path}")
    }

    /**
     * Adds a list of a primitive type only when no field of that name exists, so the step can be
     * replayed.
     */
    private fun addRealmListFieldIfNotExist(
        objectSchema: RealmObjectSchema, fieldName: String, fieldType: Class<*>
    ) {
        if (!objectSchema.hasField(fieldName)) {
            objectSchema.addRealmListField(fieldName, fieldType)
        }
    }

    /**
     * Same guard for a list that links to another class's schema.
     */
    private fun addRealmListFieldSchemaIfNotExist(
        objectSchema: RealmObjectSchema, fieldName: String, schema: RealmObjectSchema
    ) {
        if (!objectSchema.hasField(fieldName)) {
            objectSchema.addRealmListField(fieldName, schema)
        }
    }

    /**
     * Adds a field only when the name is absent, so the step can be replayed. An existing field
     * keeps its type and attributes even if they differ from the ones passed here.
     */
    private fun addFieldIfNotExist(
        objectSchema: RealmObjectSchema, fieldName: String, fieldType: Class<*>,
        attribute: FieldAttribute? = null
    ) {
        if (!objectSchema.hasField(fieldName)) {
            if (attribute != null) {
                objectSchema.addField(fieldName, fieldType, attribute)
            } else {
                objectSchema.addField(fieldName, fieldType)
            }
        }
    }

    /**
     * Runs block only for a class that did not exist. That is why changes to an existing class
     * need their own schema.get step, as the later steps in setUp have.
     */
    private fun createObjectIfNotExists(
        realmSchema: RealmSchema, className: String, block: (RealmObjectSchema) -> Unit
    ) {
        if (realmSchema.get(className) == null) {
            realmSchema.create(className).let(block)
        }
    }

    /**
     * Lets a step drop a column whether or not an earlier migration had added it.
     */
    private fun removeFieldIfExist(objectSchema: RealmObjectSchema, fieldName: String) {
        if (objectSchema.hasField(fieldName)) {
            objectSchema.removeField(fieldName)
        }
    }

    /**
     * Checks for any primary key on the class, not for one on fieldName. A class that is already
     * keyed on another field keeps that key.
     */
    private fun addPrimaryKeyIfNotExist(objectSchema: RealmObjectSchema, fieldName: String) {
        if (!objectSchema.hasPrimaryKey()) {
            objectSchema.addPrimaryKey(fieldName)
        }
    }

    /**
     * Closes the shared instance if setUp opened one. realm stays assigned afterwards, so setUp
     * must run again before the other methods are used.
     */
    fun destroy() {
        if (::realm.isInitialized) {
            realm.close()
        }
    }

    /**
     * Chooses between creating and merging by the local ObjectId key. The chatId from the server
     * plays no part in this choice.
     */
    fun saveConversationBot(cbm: ConversationBotModel, messages: ArrayList<MessagesModel>) {
        val existingConversation =
            realm.where(ConversationBotModel::class.java)
                .equalTo("id", cbm.id)
                .findFirst()

        if (existingConversation == null) {
            initializeNewConversationBot(cbm, messages)
        } else {
            updateExistingConversationBot(existingConversation, cbm, messages)
        }
        // Widgets are refreshed after either path, once the transaction has been committed.
        WidgetDataManager.refreshAllWidgets(CCApplication.appContext)
    }

    private fun initializeNewConversationBot(
        cbm: ConversationBotModel, messages: ArrayList<MessagesModel>
    ) {
        Log.e(tag, "initializeNewConversationBot called")
        // createObject takes cbm.id as primary key. cbm stays unmanaged; only its values are
        // copied into the new row.
        realm.executeTransaction { realm: Realm ->
            val newBot = realm.createObject(ConversationBotModel::class.java, cbm.id)
            // Adding unmanaged messages to a managed list copies them into the database as new
            // MessagesModel rows.
            newBot.listMessages.addAll(messages)
            newBot.chatId = cbm.chatId
            newBot.botId = cbm.botId
            newBot.name = cbm.name
            newBot.avatar = cbm.avatar
            newBot.model = cbm.model
            newBot.type = cbm.type
            newBot.followers = cbm.followers
            newBot.isVip = cbm.isVip
            newBot.point = cbm.point
            newBot.maxPoint = cbm.maxPoint
            newBot.pointSettings = cbm.pointSettings
            newBot.service = cbm.service
            newBot.mimeType = cbm.mimeType
            newBot.shortDescription = cbm.shortDescription
            newBot.updatedDay = System.currentTimeMillis()
            newBot.createDay = System.currentTimeMillis()

            // Title from the first user message
            val name = messages.firstOrNull { it.role == "user" }?.content ?: ""
            // For messages [system "Hi", user "Plan a trip", assistant "Sure"] the title is "Plan
            // a trip"; with no user message it is empty.
            newBot.title = name
            newBot.canEdit = cbm.canEdit
            // The rating counter starts at zero for every new conversation, whatever cbm carries.
            newBot.numberShowRateInGenImage = 0
            newBot.stream = cbm.stream
            newBot.maxFiles = cbm.maxFiles
            //SAVE TO BOT STORE
            if (checkBotNoAvailable(cbm.botId.toString())) {
                // A store row is added only when none has this botId, inside the same transaction.
                // A bot therefore gets one store row however many conversations start with it.
                val botStoreModel = realm.createObject(BotStoreModel::class.java, ObjectId())
                botStoreModel.apply {
                    botId = cbm.botId.toString()
                    this.name = cbm.name.toString()
                    avatar = cbm.avatar.toString()
                    model = cbm.model
                    type = cbm.type
                    followers = cbm.followers
                    isVip = cbm.isVip
                    point = cbm.point
                    mimeType = cbm.mimeType
                    service = cbm.service
                    shortDescription = cbm.shortDescription.toString()
                    createDay = System.currentTimeMillis()
                    stream = cbm.stream
                }
            }
        }
    }

    private fun updateExistingConversationBot(
        existingConversation: ConversationBotModel,
        cbm: ConversationBotModel,
        message: ArrayList<MessagesModel>
    ) {
        Log.e(tag, "updateExistingConversationBot called")
        // isSync becomes false so the row counts as changed locally;
        // mapConversationBotModelFromApi sets it back to true.
        realm.executeTransaction { realm: Realm ->
            existingConversation.isSync = false
            // chatId is overwritten even with an empty value, while the four fields below keep
            // their stored value when cbm's value is empty.
            existingConversation.chatId = cbm.chatId
            if (cbm.name.isNotEmpty()) existingConversation.name = cbm.name
            if (cbm.avatar.isNotEmpty()) existingConversation.avatar = cbm.avatar
            if (cbm.model.isNotEmpty()) existingConversation.model = cbm.model
            if (cbm.type.isNotEmpty()) existingConversation.type = cbm.type
            if (cbm.title.isNotEmpty()) existingConversation.title = cbm.title

            // Messages handling
            if (existingConversation.listMessages.isNotEmpty()) {
                // Only the last incoming message is merged into a non-empty stored list: a stored
                // message with the same id has its fields overwritten, otherwise it is appended.
                // For stored [A, B] and incoming [A, B, C] only C is added. updatedDay changes
                // only on this path.
                existingConversation.updatedDay = System.currentTimeMillis()
                val newMessage = message.last()
                val existingMessage =
                    existingConversation.listMessages.firstOrNull {
                        it.id == newMessage.id
                    }
                if (existingMessage != null) {
                    existingMessage.content = newMessage.content
                    existingMessage.imagePath = newMessage.imagePath
                    existingMessage.modelName = newMessage.modelName
                    existingMessage.modelAI = newMessage.modelAI
                    existingMessage.modelPoint = newMessage.modelPoint
                    existingMessage.modelIcon = newMessage.modelIcon
                    existingMessage.likeStatus = newMessage.likeStatus
                    existingMessage.isCompleted = newMessage.isCompleted
                } else {
                    existingConversation.listMessages.add(newMessage)
                }
            } else {
                // An empty stored list takes the whole incoming list at once, and updatedDay keeps
                // its value.
                existingConversation.listMessages.addAll(message)
            }

            // message must not be empty, because last() throws on an empty list. The title is
            // filled from the last message only while it is still empty and that message has the
            // user role.
            if (message.last().role == "user") {
                existingConversation.title =
                    existingConversation.title.ifEmpty { message.last().content }
            }
            // The subtitle follows the last message unless it has the system role or type 9.
            if (message.last().role != "system" && message.last().type != 9) {
                existingConversation.subTitle = message.last().content
            }
        }
    }

    /**
     * Does nothing when no conversation has this id.
     */
    fun updateConversationChatId(id: ObjectId, chatId: String) {
        realm.executeTransaction { realm: Realm ->
            realm.where(ConversationBotModel::class.java)
                .equalTo("id", id)
                .findFirst()?.apply {
                    this.chatId = chatId
                }
        }
    }

    /**
     * deleteAllFromRealm removes the old message rows themselves, not only their links, before the
     * new list is copied in. isSync is cleared so the change counts as local.
     */
    fun replaceConversationMessages(id: ObjectId, messages: ArrayList<MessagesModel>) {
        realm.executeTransaction { realm: Realm ->
            realm.where(ConversationBotModel::class.java)
                .equalTo("id", id)
                .findFirst()?.apply {
                    this.isSync = false
                    this.listMessages.deleteAllFromRealm()
                    this.listMessages.addAll(messages)
                    this.updatedDay = System.currentTimeMillis()
                }
        }
    }

    /**
     * Looks up by the local ObjectId key on the shared instance, including from within
     * getAllConversationBots.
     */
    fun checkConversationBotExist(id: ObjectId): Boolean {
        val bot =
            realm
                .where(ConversationBotModel::class.java)
                .equalTo("id", id)
                .findFirst()

        return bot != null
    }

    /**
     * ObjectId(id) throws on a string that is not a valid hex id. RealmList.remove only unlinks
     * the message from the conversation. The result is false when the conversation is missing or
     * does not hold the message.
     */
    fun removeMessageModel(id: String, message: MessagesModel): Boolean {
        var isRemove = false
        realm.executeTransaction { realm: Realm ->
            val listMessageModel =
                realm.where(ConversationBotModel::class.java)
                    .equalTo("id", ObjectId(id))
                    .findFirst()
            if (listMessageModel != null) {
                isRemove = listMessageModel.listMessages.remove(message)
            }
        }
        return isRemove
    }

    /**
     * Returns false when no conversation has item's id; only the title column changes.
     */
    fun renameConversationBot(item: ConversationBotModel, newName: String): Boolean {
        var isRename = false
        realm.executeTransaction { realm: Realm ->
            val conversationBot =
                realm.where(ConversationBotModel::class.java)
                    .equalTo("id", item.id)
                    .findFirst()
            if (conversationBot != null) {
                conversationBot.title = newName
                isRename = true
            }
        }
        return isRename
    }

    /**
     * Unlinks one search message from the conversation's listSearchMessages; false when the
     * conversation is missing or the message is not in the list.
     */
    fun removeSearchAiMessageModel(id: ObjectId, message: SearchAiMessageModel): Boolean {
        var isRemove = false
        realm.executeTransaction { realm: Realm ->
            val listMessageModel =
                realm.where(ConversationBotModel::class.java)
                    .equalTo("id", id)
                    .findFirst()
            if (listMessageModel != null) {
                isRemove = listMessageModel.listSearchMessages.remove(message)
            }
        }
        return isRemove
    }

    /**
     * Unlinks every search message of type 2 from the conversation. The message rows stay in the
     * database, and a missing conversation is skipped quietly.
     */
    fun removeRelatedMessagesModel(id: ObjectId) {
        realm.executeTransaction { realm: Realm ->
            val listMessageModel =
                realm.where(ConversationBotModel::class.java)
                    .equalTo("id", id)
                    .findFirst()
            val relatedMessagesList = listMessageModel?.listSearchMessages
            if (listMessageModel != null && relatedMessagesList != null) {
                val relatedMessages = relatedMessagesList.filter { it.type == 2 }
                listMessageModel.listSearchMessages.removeAll(relatedMessages)
                Log.e(tag, "removeRelatedMessagesModel called")
            }
        }
    }

    /**
     * Builds the conversation list in three passes: mirror each SearchAiModel that has no
     * conversation, remove conversations with a deleteDay, then keep the newest row per chat.
     * realmInstance lets a caller on another thread pass its own instance; the writes happen on
     * that instance.
     */
    fun getAllConversationBots(realmInstance: Realm = realm): List<ConversationBotModel> {
        val searchAi =
            realmInstance
                .where(SearchAiModel::class.java)
                .sort("updatedDay", Sort.DESCENDING)
                .findAll()

        // A local helper that mirrors a SearchAiModel into a ConversationBotModel with the same
        // id. It writes, so it is only called inside the transaction below. Fields that
        // SearchAiModel lacks get fixed defaults, such as an empty mimeType and zero followers.
        fun createNewConversationBot(it: SearchAiModel) {
            realmInstance.createObject(ConversationBotModel::class.java, it.id).apply {
                name = it.name
                shortDescription = it.shortDescription
                avatar = it.avatar
                updatedDay = it.updatedDay
                createDay = it.createDay
                botId = it.botId
                type = it.type
                service = it.service
                model = it.model
                point = it.point
                title = it.title
                subTitle = it.subTitle
                isVip = false
                mimeType = ""
                followers = 0
                canEdit = false
                numberShowRateInGenImage = 0
                stream = false
                listSearchMessages.addAll(it.listMessages)
            }
        }
        if (!searchAi.isNullOrEmpty()) {
            Log.e(tag, "search ai results is not empty")
            realmInstance.executeTransaction { transactionRealm ->
                searchAi.forEach { searchAiModel ->
                    if (!checkConversationBotExist(searchAiModel.id)) {
                        // A conversation is only created for a search that has no conversation
                        // with the same id yet, so repeated calls add nothing new.
                        createNewConversationBot(searchAiModel)
                    }
                }
            }
        }
        // results is a live RealmResults, so rows deleted in the next transaction drop out of it
        // before the grouping.
        val results =
            realmInstance
                .where(ConversationBotModel::class.java)
                .sort("updatedDay", Sort.DESCENDING)
                .findAll()

        realmInstance.executeTransaction { transactionRealm ->
            results.forEach { conversation ->
                if (conversation.deleteDay?.isNotEmpty() == true) {
                    deleteSearchAiTwin(transactionRealm, conversation.id)
                    conversation.deleteFromRealm()
                }
            }
        }

        // Rows are grouped by chatId, or by their own hex id when chatId is empty, and each group
        // keeps the row with the largest updatedDay. For c1@100, c1@200 and an unsynced row, the
        // result is c1@200 plus that row. Because results is sorted newest first and groupBy keeps
        // first-seen key order, the list stays newest first.
        val listDistinct = results.groupBy {
            if (it.chatId.isEmpty()) it.id.toHexString() else it.chatId
        }
            .mapValues { entry ->
                entry.value.maxByOrNull { it.updatedDay }
            }.values.filterNotNull()
        return listDistinct
    }

    /**
     * Runs the read inside a transaction and returns the bot name and title, or two empty strings
     * when no conversation has the id.
     */
    fun getNameBotAndTitle(id: ObjectId): Pair<String, String> {
        var result = Pair("", "")
        realm.executeTransaction {
            val conversationBot =
                it.where(ConversationBotModel::class.java)
                    .equalTo("id", id)
                    .findFirst()
            if (conversationBot != null) {
                result = Pair(conversationBot.name.toString(), conversationBot.title)
            }
        }
        return result
    }

    /**
     * Live store rows, newest createDay first, skipping rows with an empty name.
     * checkBotStoreModelExist moves a bot up by refreshing its createDay.
     */
    fun getAllBotStore(): RealmResults<BotStoreModel> {
        return realm
            .where(BotStoreModel::class.java)
            .sort("createDay", Sort.DESCENDING)
            .isNotEmpty("name")
            .findAll()
    }

    /**
     * Case-insensitive substring match on the title or the bot name, sorted by updatedDay, newest
     * first.
     */
    fun getConversationsBySearchQuery(query: String): RealmResults<ConversationBotModel> {
        return realm
            .where(ConversationBotModel::class.java)
            .contains("title", query, Case.INSENSITIVE)
            .or()
            .contains("name", query, Case.INSENSITIVE)
            .findAll()
            .sort("updatedDay", Sort.DESCENDING)
    }

    /**
     * Every call adds a new row under a fresh ObjectId, so a repeated keyword is stored again.
     */
    fun saveSearchBot(keyword: String) {
        realm.executeTransaction { realm ->
            val searchBotModel = realm.createObject(SearchBotModel::class.java, ObjectId())
            searchBotModel.keyword = keyword
        }
    }

    /**
     * Returns all keyword rows, live and with no sort applied.
     */
    fun getSearchBot(): RealmResults<SearchBotModel> {
        return realm
            .where(SearchBotModel::class.java)
            .findAll()
    }

    /**
     * Runs in a write transaction because it can change the stored conversation: it builds chat
     * rows for an empty search conversation, marks finished messages and shifts message types. It
     * then returns a detached copy.
     */
    fun getConversationBotByID(id: ObjectId): ConversationBotModel? {
        var item: ConversationBotModel? = null
        realm.executeTransaction { realm ->
            item = realm.where(ConversationBotModel::class.java).equalTo("id", id).findFirst()
            // Only a search conversation whose chat list is empty is filled from
            // listSearchMessages. The rows written here are stored, so the next call skips this
            // branch.
            if (item?.type == ChatType.SEARCH_AI.value && item?.listMessages?.isEmpty() == true) {
                val listSearchAiMessages = item?.listSearchMessages
                var isAddHelloMsg = false
                listSearchAiMessages?.forEach {
                    if (it.title.isNotEmpty() && it.content.isNotEmpty()) {
                        if (!isAddHelloMsg) {
                            // Before the first usable search message, a type 7 system row and a
                            // type 3 greeting are added; isAddHelloMsg keeps them to one pair. The
                            // greeting formats the hi_you string with User.name.
                            item?.listMessages?.add(
                                MessagesModel(content = "", type = 7, role = "system")
                            )
                            item?.listMessages?.add(
                                MessagesModel(
                                    content = String.format(
                                        getString(R.string.hi_you), User.name
                                    ), type = 3, role = "system"
                                )
                            )
                            isAddHelloMsg = true
                        }
                        Log.e(tag, "getConversationBotByID: $it")
                        // Each search message with a non-empty title and content becomes a user
                        // row (type 1, the title) and an assistant row (type 2, the content). Two
                        // such messages give six rows in all, greeting pair included.
                        val msgTitle = MessagesModel(
                            content = it.title, type = 1, role = "user"
                        )
                        val msgContent = MessagesModel(
                            content = it.content, type = 2, role = "assistant"
                        )
                        item?.listMessages?.add(msgTitle)
                        item?.listMessages?.add(msgContent)
                    }
                }
            }
            // Taken once before the loop, so the loop's own changes do not affect the check.
            val isHasSystem =
                item?.listMessages?.any { it.type == 2 && it.role == "system" }
            // Conversations holding a type-2 system message get their message types shifted
            item?.listMessages?.forEach {
                // A message that is not completed is marked completed when it has content; an
                // empty one stays incomplete.
                if (!it.isCompleted) {
                    it.isCompleted = it.content.isNotEmpty()
                }
                // When the check holds, types move up by one: [system 2, user 1 with imagePath
                // "a.png", assistant 3] becomes [system 3, user 1 with images ["a.png"], assistant
                // 4]. The type-2 system row is gone afterwards, so a later call does not shift
                // again.
                if (isHasSystem == true) {
                    when (it.type) {
                        1 -> {
                            if (it.imagePath.isNotEmpty()) {
                                it.images.add(it.imagePath)
                            }
                        }

                        2 -> {
                            if (it.role == "system") it.type = 3
                        }

                        3 -> {
                            it.type = 4
                        }

                        4 -> {
                            it.type = 5
                        }

                        6 -> {
                            it.type = 7
                        }
                    }
                }
            }
        }
        // copyFromRealm gives an unmanaged copy. The messages are copied one by one into a fresh
        // list, so edits to the result are not saved until they are written back.
        return if (item != null) {
            val cloneItem = realm.copyFromRealm(item!!)
            val messageList = ArrayList<MessagesModel>()
            for (msg in item?.listMessages!!) {
                val cloneMsg = realm.copyFromRealm(msg)
                messageList.add(cloneMsg)
            }
            cloneItem.listMessages.clear()
            cloneItem.listMessages.addAll(messageList)
            cloneItem
        } else {
            null
        }
    }

    /**
     * Looks up by the server chatId and removes the conversation and its SearchAiModel twin. It
     * reports true also when no row has that chatId, so an absent conversation counts as deleted.
     */
    fun deleteConversationBot(chatId: String): Boolean {
        var isDeleteSuccess = false
        realm.executeTransaction { transactionRealm ->
            val conversationBot = transactionRealm
                .where(ConversationBotModel::class.java)
                .equalTo("chatId", chatId)
                .findFirst()

            if (conversationBot != null) {
                deleteSearchAiTwin(transactionRealm, conversationBot.id)
                conversationBot.deleteFromRealm()
                isDeleteSuccess = true
            } else {
                isDeleteSuccess = true
            }
        }
        return isDeleteSuccess
    }

    /**
     * Same as deleteConversationBot but by the local ObjectId, for conversations that have no
     * chatId yet.
     */
    fun deleteConversationBotWithOutChatId(item: ConversationBotModel): Boolean {
        var isDeleteSuccess = false
        realm.executeTransaction { transactionRealm ->
            val conversationBot = transactionRealm
                .where(ConversationBotModel::class.java)
                .equalTo("id", item.id)
                .findFirst()

            if (conversationBot != null) {
                deleteSearchAiTwin(transactionRealm, conversationBot.id)
                conversationBot.deleteFromRealm()
                isDeleteSuccess = true
            } else {
                isDeleteSuccess = true
            }
        }
        return isDeleteSuccess
    }

    /**
     * Opens its own instance, which use closes even if the transaction throws. It clears every
     * conversation and every SearchAiModel in one transaction.
     */
    fun deleteConversations(): Boolean {
        var isDeleteSuccess = false
        Realm.getInstance(realmConfiguration).use { realm ->
            realm.executeTransaction { transactionRealm ->
                val allConversations =
                    transactionRealm
                        .where(ConversationBotModel::class.java)
                        .findAll()

                // The twins go too, so getAllConversationBots cannot rebuild the deleted
                // conversations from them.
                transactionRealm.where(SearchAiModel::class.java).findAll().deleteAllFromRealm()
                isDeleteSuccess = allConversations.deleteAllFromRealm()
            }
        }
        return isDeleteSuccess
    }

    /**
     * Looks up the user by the server id. A known user only gets the new token, mirrored to
     * AppPreferences.tokenNew; the stored name, email and avatar keep their values.
     */
    fun saveUserInfo(info: DataUserModel) {
        realm.executeTransaction { realm ->
            val userModel = realm.where(UserModel::class.java).equalTo("userID", info.id).findFirst()
            if (userModel != null) {
                userModel.token = info.token
                // tokenNew is only written on this path, not when a new user row is created.
                AppPreferences.tokenNew = info.token
            } else {
                realm.createObject(UserModel::class.java, info.id).apply {
                    email = info.email
                    name = info.name
                    avatar = info.avatar
                    token = info.token
                }
            }
        }
    }

    /**
     * Looks up the stored user by tokenUser, or by token while tokenUser is empty.
     */
    fun getUserInfo(): UserModel? {
        val userInfo =
            realm.where(UserModel::class.java)
                .equalTo(
                    "token",
                    if (AppPreferences.tokenUser.isEmpty()) {
                        AppPreferences.token
                    } else {
                        AppPreferences.tokenUser
                    }
                )
                .findFirst()
        // After the read, tokenUser is seeded from token, so later lookups use tokenUser.
        if (AppPreferences.tokenUser.isEmpty()) {
            AppPreferences.tokenUser = AppPreferences.token
        }
        // Refreshes the User name and avatar that other code reads; both become empty when no row
        // matches the token.
        User.name = userInfo?.name ?: ""
        User.avatar = userInfo?.avatar ?: ""
        return userInfo
    }

    /**
     * Uses the same token choice as getUserInfo. An empty username or avatar leaves that column as
     * stored, and an unknown token changes no row.
     */
    fun updateUserInfo(username: String, avatar: String) {
        realm.executeTransaction {
            val userInfo =
                it.where(UserModel::class.java)
                    .equalTo(
                        "token",
                        if (AppPreferences.tokenUser.isEmpty()) {
                            AppPreferences.token
                        } else {
                            AppPreferences.tokenUser
                        }
                    )
                    .findFirst()
            // Seeds tokenUser from token, as getUserInfo does.
            AppPreferences.tokenUser =
                if (AppPreferences.tokenUser.isEmpty()) {
                    AppPreferences.token
                } else {
                    AppPreferences.tokenUser
                }
            if (username.isNotEmpty()) {
                userInfo?.name = username
            }
            if (avatar.isNotEmpty()) {
                userInfo?.avatar = avatar
            }
        }
    }

    /**
     * Picks the token the same way the user lookups do and returns early when both tokens are
     * empty.
     */
    fun deleteUserInfo() {
        val token =
            if (AppPreferences.tokenUser.isEmpty()) {
                AppPreferences.token
            } else {
                AppPreferences.tokenUser
            }
        Log.e("deleteUserInfo", "deleteUserInfo called $token")
        if (token.isEmpty()) return
        // A separate instance closed in finally, so the shared instance stays open.
        val realm = Realm.getInstance(realmConfiguration)
        try {
            realm.executeTransaction { transactionRealm ->
                val userModel =
                    transactionRealm.where(UserModel::class.java).equalTo("token", token).findFirst()
                userModel?.deleteFromRealm()
                // tokenUser is cleared even when no user row matched; AppPreferences.token keeps
                // its value.
                AppPreferences.tokenUser = ""
                Log.e("deleteUserInfo", "deleteUserInfo called done!!!")
            }
        } finally {
            realm.close()
        }
        Log.e("deleteUserInfo", "deleteUserInfo called done!!!")
    }

    /**
     * True when no BotStoreModel row has this botId, which is the case where
     * initializeNewConversationBot adds one.
     */
    private fun checkBotNoAvailable(botID: String): Boolean {
        val existingConversation = realm.where(BotStoreModel::class.java).equalTo("botId", botID).findFirst()
        return existingConversation == null
    }

    /**
     * Same create-or-merge split as saveConversationBot, but on listSearchMessages, and it
     * refreshes no widgets.
     */
    fun saveSearchAi(cbm: ConversationBotModel, messages: List<SearchAiMessageModel>) {
        val existingSearchAi =
            realm.where(ConversationBotModel::class.java)
                .equalTo("id", cbm.id)
                .findFirst()
        if (existingSearchAi == null) {
            initializeSearchAiModel(cbm, messages)
        } else {
            updateExistingSearchAiModel(existingSearchAi, messages)
        }
    }

    /**
     * Creates the search conversation under sai.id; chatId comes from
     * AppPreferences.newChatWithBot, not from sai.
     */
    private fun initializeSearchAiModel (
        sai: ConversationBotModel, messages: List<SearchAiMessageModel>
    ) {
        Log.e(tag, "initializeNewConversationBot called")
        realm.executeTransaction { realm: Realm ->
            val newConversation = realm.createObject(ConversationBotModel::class.java, sai.id)
            if (messages.isNotEmpty()) {
                newConversation.listSearchMessages.addAll(messages)
            }
            newConversation.chatId = AppPreferences.newChatWithBot.toString()
            newConversation.model = sai.model
            newConversation.service = sai.service
            newConversation.updatedDay = System.currentTimeMillis()
            newConversation.createDay = System.currentTimeMillis()
            // Title and subtitle come from the first type 1 search message; both are empty when
            // there is none.
            newConversation.title = messages.firstOrNull { it.type == 1 }?.title ?: ""
            newConversation.subTitle = messages.firstOrNull { it.type == 1 }?.content ?: ""
            newConversation.type = sai.type
            newConversation.avatar = sai.avatar
            newConversation.botId = sai.botId
            newConversation.name = sai.name
            newConversation.shortDescription = sai.shortDescription
            newConversation.point = sai.point
        }
    }

    /**
     * chatId and updatedDay are refreshed on every call, then only the last incoming search
     * message is merged by id or appended.
     */
    private fun updateExistingSearchAiModel(
        existingSearchAi: ConversationBotModel,
        message: List<SearchAiMessageModel>
    ) {
        Log.e(tag, "updateExistingSearchAiModel called")
        realm.executeTransaction { realm: Realm ->
            existingSearchAi.apply {
                this.chatId = AppPreferences.newChatWithBot.toString()
                this.updatedDay = System.currentTimeMillis()
                // A non-empty stored list merges only message.last(), so message must not be
                // empty. An empty stored list takes the whole incoming list.
                if (this.listSearchMessages.isNotEmpty()) {
                    val newSearchMsgItem = message.last()
                    val existingMessage =
                        this.listSearchMessages.firstOrNull {
                            it.id == newSearchMsgItem.id
                        }
                    if (existingMessage != null) {
                        existingMessage.content = newSearchMsgItem.content
                        existingMessage.title = newSearchMsgItem.title
                        // Each list of a matched message is cleared and refilled, so it ends up
                        // holding exactly the incoming entries.
                        existingMessage.listRelated.clear()
                        existingMessage.listRelated.addAll(newSearchMsgItem.listRelated)
                        existingMessage.listSources.clear()
                        existingMessage.listSources.addAll(newSearchMsgItem.listSources)
                        existingMessage.listImages.clear()
                        existingMessage.listImages.addAll(newSearchMsgItem.listImages)
                    } else {
                        this.listSearchMessages.add(newSearchMsgItem)
                    }
                } else {
                    this.listSearchMessages.addAll(message)
                }
                // Title and subtitle follow the last type 1 item. last() throws when message holds
                // none, so callers must include at least one.
                val messageOfUser = message.filter { it.type == 1 }
                this.subTitle = messageOfUser.last().content
                this.title = messageOfUser.last().title
            }
        }
    }

    /**
     * link is the primary key, so a link that is already stored makes createObject throw; this is
     * for links not yet saved.
     */
    fun saveMetadataModel(metadata: MetaDataModel) {
        realm.executeTransaction { realm ->
            realm.createObject(MetaDataModel::class.java, metadata.link).apply {
                description = metadata.description
                imageUrl = metadata.imageUrl
                title = metadata.title
            }
        }
    }

    /**
     * Returns a detached copy, or null when the link is not stored.
     */
    fun getMetadataModel(link: String): MetaDataModel? {
        var metadata: MetaDataModel? = null
        realm.executeTransaction { realm ->
            val metaDataModel =
                realm.where(MetaDataModel::class.java)
                    .equalTo("link", link)
                    .findFirst()
            metadata = metaDataModel?.let { realm.copyFromRealm(it) }
        }
        return metadata
    }

    /**
     * Matches by botId. As a side effect, a match whose createDay is not today (local time, via
     * DateUtils.isToday) gets createDay set to now.
     */
    fun checkBotModelExist(id: String): Boolean {
        var isExist = false
        realm.executeTransaction {
            val conversationBot =
                it.where(ConversationBotModel::class.java)
                    .equalTo("botId", id)
                    .findFirst()
            if (conversationBot != null) {
                if (!DateUtils.isToday(conversationBot.createDay)) {
                    conversationBot.createDay = System.currentTimeMillis()
                }
                isExist = true
            }
        }
        return isExist
    }

    /**
     * The same check and createDay refresh on the bot store. Since getAllBotStore sorts by
     * createDay, a refreshed bot moves to the top of that list.
     */
    fun checkBotStoreModelExist(id: String): Boolean {
        var isExist = false
        realm.executeTransaction {
            val conversationBot =
                it.where(BotStoreModel::class.java)
                    .equalTo("botId", id)
                    .findFirst()
            if (conversationBot != null) {
                if (!DateUtils.isToday(conversationBot.createDay)) {
                    conversationBot.createDay = System.currentTimeMillis()
                }
                isExist = true
            }
        }
        return isExist
    }

    /**
     * Copies the bot's current settings onto the conversation keyed by its local ObjectId. The
     * this?. calls make a missing row a no-op.
     */
    fun updatePointOfBotInConversation(botModel: BotModel, id: ObjectId) {
        realm.executeTransaction { realm ->
            realm.where(ConversationBotModel::class.java)
                .equalTo("id", id)
                .findFirst().run {
                    this?.type = botModel.type
                    this?.service = botModel.service
                    this?.model = botModel.model
                    this?.stream = botModel.stream
                    this?.point = botModel.point
                    this?.isVip = botModel.isVip
                    this?.mimeType = botModel.mimeType
                    this?.name = botModel.name
                    this?.avatar = botModel.avatar
                    this?.followers = botModel.followers
                    this?.shortDescription = botModel.shortDescription
                }
        }
    }

    /**
     * The same copy onto a store row, matched by the store row's own ObjectId rather than by
     * botId.
     */
    fun updatePointOfBotInBotStore(botModel: BotModel, id: ObjectId) {
        realm.executeTransaction { realm ->
            realm.where(BotStoreModel::class.java)
                .equalTo("id", id)
                .findFirst().run {
                    this?.type = botModel.type
                    this?.service = botModel.service
                    this?.model = botModel.model
                    this?.stream = botModel.stream
                    this?.point = botModel.point
                    this?.isVip = botModel.isVip
                    this?.mimeType = botModel.mimeType
                    this?.name = botModel.name
                    this?.avatar = botModel.avatar
                    this?.followers = botModel.followers
                    this?.shortDescription = botModel.shortDescription
                }
        }
    }

    // ========================================
    // API Sync Methods
    // ========================================

    /**
     * Check if a conversation exists in local DB by chatId (server ID)
     */
    fun isConversationExistByChatId(chatId: String): Boolean {
        Log.e("DBManager", "isConversationExistByChatId: $chatId")
        
        val existingConversation = realm
            .where(ConversationBotModel::class.java)
            .equalTo("chatId", chatId)
            .findFirst()
        return existingConversation != null
    }

    /**
     * Sync conversations from API response to local Realm database
     * @param apiConversations List of conversations from API
     * @return Number of newly synced conversations
     */
    fun syncConversationsFromApi(apiConversations: List<ConversationModel>): Int {
        // For each API item: an item without a local chatId match links a pending local
        // conversation or creates a new one; an item with a match is deleted or updated. Only
        // created rows are counted, so for one new, one linked and one deleted item the result is
        // 1.
        var syncedCount = 0
        try {
            apiConversations.forEach { apiConversation ->
                val conversationBot = convertToConversationBot(apiConversation)
                if (!isConversationExistByChatId(apiConversation.id)) {
                    // A conversation the server already marks deleted is not created locally.
                    if (apiConversation.deleteAt.isNullOrEmpty()) {
                        // Check if there's a pending offline conversation for the same bot
                        val pendingConversation = findPendingConversation(apiConversation.botId)
                        // A local conversation for the same bot with no chatId and a user message
                        // takes the server id instead of a second row being created; isSync
                        // becomes true.
                        if (pendingConversation != null) {
                            // Update the pending conversation with the API chatId
                            realm.executeTransaction {
                                pendingConversation.chatId = apiConversation.id
                                pendingConversation.isSync = true
                                pendingConversation.updatedDay = conversationBot.updatedDay
                                // Optionally update title if provided
                                if (conversationBot.title.isNotEmpty()) {
                                    pendingConversation.title = conversationBot.title
                                }
                            }
                            Log.d(tag, "Linked pending conversation to API chatId: ${apiConversation.id}")
                        } else {
                            // No pending conversation, create new one
                            saveConversationFromApi(conversationBot)
                            syncedCount++
                        }
                    }
                    Log.d(tag, "Synced new conversation: ${apiConversation.id}")
                } else {
                    Log.d(tag, "dB conversation: ${apiConversation.id} ---")
                    // A local match that the server reports deleted is removed together with its
                    // SearchAiModel twin; otherwise its fields are refreshed from the API data.
                    if (!apiConversation.deleteAt.isNullOrEmpty()) {
                        realm.executeTransaction { transactionRealm ->
                            transactionRealm
                                .where(ConversationBotModel::class.java)
                                .equalTo("chatId", apiConversation.id)
                                .findFirst()?.let {
                                    deleteSearchAiTwin(transactionRealm, it.id)
                                    it.deleteFromRealm()
                                }
                        }
                    } else {
                        updateConversationFromApi(conversationBot)
                    }
                }
            }
            Log.i(tag, "Sync completed: $syncedCount new conversations added")
        } catch (e: Exception) {
            Log.e(tag, "Error syncing conversations: ${e.message}", e)
        }
        return syncedCount
    }

    /**
     * Find a pending offline conversation that hasn't been synced yet (no chatId)
     * Used to link a local conversation with the API response during sync
     */
    private fun findPendingConversation(botId: String): ConversationBotModel? {
        // An empty botId never links to a pending conversation.
        if (botId.isEmpty()) return null
        
        val pendingConversations = realm
            .where(ConversationBotModel::class.java)
            .equalTo("botId", botId)
            .equalTo("chatId", "") // No chatId means not yet synced
            .findAll()
        // Return the first pending conversation that has a user message
        return pendingConversations.firstOrNull { it.listMessages.any { msg -> msg.role == "user" } }
    }

    /**
     * Convert API ConversationModel to Realm ConversationBotModel
     */
    private fun convertToConversationBot(apiModel: ConversationModel): ConversationBotModel {
        // Builds an unmanaged model that only carries values for saveConversationFromApi and
        // updateConversationFromApi. Its subTitle is empty, so sync never overwrites a stored
        // subtitle.
        return ConversationBotModel().apply {
            chatId = apiModel.id
            botId = apiModel.botId
            service = apiModel.service
            model = apiModel.model
            type = apiModel.type
            title = apiModel.title ?: ""
            subTitle = ""
            createDay = apiModel.getCreateDayToTimestamp()
            updatedDay = apiModel.getUpdateDayToTimestamp()
            deleteDay = apiModel.deleteAt
            
            // Map bot info if available
            apiModel.bot?.let { botInfo ->
                type = botInfo.type
                // When the API sends bot details, they replace the type taken from the
                // conversation itself.
                name = botInfo.name
                avatar = botInfo.avatar
                shortDescription = botInfo.shortDescription
                followers = botInfo.followers
                point = botInfo.point
                mimeType = botInfo.mimeType
                isVip = botInfo.isVip
                canEdit = botInfo.canEdit
                stream = botInfo.stream
                maxFiles = botInfo.maxFiles
            } ?: run {
                // If no bot info, try loading from BotStore database
                if (apiModel.botId.isNotEmpty()) {
                    // Without bot details, a bot store row with the same botId fills the display
                    // fields. With neither, those fields keep the model's defaults, and canEdit
                    // and maxFiles are not set on this path.
                    val botStore = this@DBManager.realm.where(BotStoreModel::class.java)
                        .equalTo("botId", apiModel.botId)
                        .findFirst()
                    if (botStore != null) {
                        type = botStore.type
                        name = botStore.name
                        avatar = botStore.avatar
                        shortDescription = botStore.shortDescription
                        followers = botStore.followers
                        point = botStore.point
                        mimeType = botStore.mimeType
                        isVip = botStore.isVip
                        stream = botStore.stream
                    }
                }
            }
        }
    }


    /**
     * Save a new conversation from API to Realm
     */
    private fun saveConversationFromApi(conversationBot: ConversationBotModel) {
        // The new row gets a fresh local ObjectId; the server id lives only in chatId.
        realm.executeTransaction { transactionRealm ->
            val newConversation = transactionRealm.createObject(ConversationBotModel::class.java, ObjectId())
            mapConversationBotModelFromApi(newConversation, conversationBot)
        }
    }

    /**
     * Update an existing conversation from API data
     */
    private fun updateConversationFromApi(conversationBot: ConversationBotModel) {
        // Looks up by chatId; no row matching means nothing is written.
        realm.executeTransaction { transactionRealm ->
            val existingConversation = transactionRealm
                .where(ConversationBotModel::class.java)
                .equalTo("chatId", conversationBot.chatId)
                .findFirst()

            existingConversation?.let { newConversationBotModel ->
                mapConversationBotModelFromApi(newConversationBotModel, conversationBot)
            }
        }
    }

    /**
     * Copies the converted server values onto a managed row, and marks it synced.
     */
    private fun mapConversationBotModelFromApi(
        newConversation: ConversationBotModel, conversationBot: ConversationBotModel
    ) {
        newConversation.isSync = true
        newConversation.chatId = conversationBot.chatId
        newConversation.botId = conversationBot.botId
        newConversation.name = conversationBot.name
        // The avatar is kept only when a gen-image or chat-image flag is set on either side and
        // the stored avatar is non-empty. In every other case it is replaced. The flags are read
        // before type and the other fields below are overwritten.
        if (!(newConversation.isGenImage || newConversation.isChatImage ||
                    conversationBot.isGenImage || conversationBot.isChatImage) ||
            newConversation.avatar.isEmpty()
        ) {
            newConversation.avatar = conversationBot.avatar
        }
        newConversation.shortDescription = conversationBot.shortDescription
        newConversation.followers = conversationBot.followers
        newConversation.point = conversationBot.point
        newConversation.type = conversationBot.type
        newConversation.mimeType = conversationBot.mimeType
        newConversation.service = conversationBot.service
        newConversation.model = conversationBot.model
        newConversation.createDay = conversationBot.createDay
        newConversation.updatedDay = conversationBot.updatedDay
        newConversation.deleteDay = conversationBot.deleteDay
        // An empty incoming title or subtitle keeps the stored one.
        if (conversationBot.title.isNotEmpty()) {
            newConversation.title = conversationBot.title
        }
        if (conversationBot.subTitle.isNotEmpty()) {
            newConversation.subTitle = conversationBot.subTitle
        }
        newConversation.isVip = conversationBot.isVip
        newConversation.canEdit = conversationBot.canEdit
        newConversation.stream = conversationBot.stream
        newConversation.maxFiles = conversationBot.maxFiles
    }

    /**
     * Updates the message whose id matches, and sets the conversation's subtitle to its content;
     * without a match nothing changes.
     */
    fun updateMessageModel(id: ObjectId, message: MessagesModel) {
        realm.executeTransaction { realm ->
            val conversation =
                realm.where(ConversationBotModel::class.java)
                    .equalTo("id", id)
                    .findFirst()

            conversation?.apply {
                this.listMessages.forEach { item ->
                    if (item.id == message.id) {
                        item.content = message.content
                        item.imagePath = message.imagePath
                        item.modelName = message.modelName
                        item.modelAI = message.modelAI
                        item.modelPoint = message.modelPoint
                        item.modelIcon = message.modelIcon
                        item.likeStatus = message.likeStatus
                        item.isCompleted = message.isCompleted
                        this.subTitle = message.content
                    }
                }
            }
        }
    }

    /**
     * Sets likeStatus on the matching message only; a missing conversation or message is a no-op.
     */
    fun updateMessageLikeStatus(conversationId: ObjectId, messageId: ObjectId, likeStatus: Int) {
        realm.executeTransaction { realm: Realm ->
            val conversation =
                realm.where(ConversationBotModel::class.java)
                    .equalTo("id", conversationId)
                    .findFirst()
            conversation?.listMessages?.forEach { item ->
                if (item.id == messageId) {
                    item.likeStatus = likeStatus
                }
            }
        }
    }

    /**
     * Save credits model to Realm
     */
    fun saveCreditsModel(point: Long, unit: Int = 1, transactionId: String = "") {
        // Each call adds a row under a fresh ObjectId; an empty transactionId is stored as is.
        realm.executeTransaction { transactionRealm ->
            val newCredit = transactionRealm.createObject(CreditsModel::class.java, ObjectId())
            newCredit.point = point
            newCredit.unit = unit
            newCredit.transactionId = transactionId
        }
    }

    /**
     * Get all credits models from Realm
     */
    fun getAllCredits(): RealmResults<CreditsModel> {
        // Live results with no sort, so they follow later writes.
        val allCredits = realm.where(CreditsModel::class.java).findAll()
        return allCredits
    }

    /**
     * Clear all credits models from Realm
     */
    fun clearCreditsModel() {
        // Removes every CreditsModel row in one transaction.
        realm.executeTransaction {
            it.delete(CreditsModel::class.java)
        }
    }

    // First-generation homes (HomeV2, HomeV3): conversations of model.V2 talks.
    fun saveConversation(
        conversation: com.example.cca.model.V2.ConversationModel,
        message: com.example.cca.model.V2.TalkModel,
        totalTokens: Int
    ): com.example.cca.model.V2.ConversationModel {
        // Returns the managed row, whether found or just created, so callers hold the stored
        // conversation rather than the object they passed.
        var saved = conversation
        realm.executeTransaction {
            // A conversation never stored (id 0) is created now, titled by its first user message.
            saved = (if (conversation.id == 0L) null else getConversationByID(conversation.id))
                ?: it.createObject(com.example.cca.model.V2.ConversationModel::class.java, System.currentTimeMillis())
            if (saved.title.isEmpty() && message.role == "user") saved.title = message.content
            // A question keeps the model it is asked on, which the homes read back when it is reopened.
            if (message.role == "user") saved.modelAI = if (AppPreferences.isGemini) "Gemini" else ""
            // A talk's id defaults to the current millisecond and the list replaces a stored talk of
            // the same id, so a talk made in the same millisecond as a stored one (the rating prompt
            // right after an answer) takes the next free id instead of replacing it.
            if (!message.isManaged) while (it.where(com.example.cca.model.V2.TalkModel::class.java).equalTo("id", message.id).findFirst() != null) message.id++
            saved.conversations.add(message)
            // totalTokens replaces the stored count rather than adding to it.
            saved.totalTokens = totalTokens
            saved.updatedDay = System.currentTimeMillis()
        }
        return saved
    }

    fun saveConversation(
        id: Long,
        message: com.example.cca.model.V2.TalkModel,
        totalTokens: Int,
        done: (com.example.cca.model.V2.ConversationModel) -> Unit
    ) {
        // When no row has id, a new ConversationModel() is passed, and the overload above creates
        // a row when that object's id is 0.
        done(saveConversation(getConversationByID(id) ?: com.example.cca.model.V2.ConversationModel(), message, totalTokens))
    }

    /**
     * Returns the managed row on the shared instance, or null.
     */
    fun getConversationByID(id: Long): com.example.cca.model.V2.ConversationModel? =
        realm.where(com.example.cca.model.V2.ConversationModel::class.java).equalTo("id", id).findFirst()

    /**
     * Empty when the conversation is not stored.
     */
    fun getTitleConversation(id: Long): String = getConversationByID(id)?.title ?: ""

    /**
     * item must be a managed talk; its field can only change inside a transaction.
     */
    fun updateTokenUser(item: com.example.cca.model.V2.TalkModel, tokens: Int) {
        realm.executeTransaction { item.tokenNumber = tokens }
    }

    /**
     * Sets both flags in one transaction, so a like and a dislike are switched together.
     */
    fun updateStateLikeChat(item: com.example.cca.model.V2.TalkModel, isLike: Boolean, isDislike: Boolean) {
        realm.executeTransaction {
            item.isLike = isLike
            item.isDislike = isDislike
        }
    }

    /**
     * Unlinks the talk from the conversation's list; a missing conversation is a no-op.
     */
    fun remove(id: Long, item: com.example.cca.model.V2.TalkModel) {
        realm.executeTransaction { getConversationByID(id)?.conversations?.remove(item) }
    }

    /** A reloaded limited reply becomes an ordinary answer row. */
    fun changeTypeMessage(id: Long, index: Int) {
        // An index past the end makes getOrNull return null, so nothing changes.
        realm.executeTransaction { getConversationByID(id)?.conversations?.getOrNull(index)?.type = 2 }
    }

    // First-generation conversation list (views.Conversation): model.V2 conversations, newest first.
    val allConversations: List<com.example.cca.model.V2.ConversationModel>
        get() = realm.where(com.example.cca.model.V2.ConversationModel::class.java)
            .sort("updatedDay", Sort.DESCENDING).findAll()

    /**
     * A missing conversation leaves nothing renamed and reports nothing.
     */
    fun renameConversation(title: String, id: Long) {
        realm.executeTransaction { getConversationByID(id)?.title = title }
    }

    /** False when no conversation has this id. */
    fun deleteConversation(id: Long): Boolean {
        // Deletes only the conversation row, inside a transaction on the shared instance.
        var deleted = false
        realm.executeTransaction {
            getConversationByID(id)?.let { conversation ->
                conversation.deleteFromRealm()
                deleted = true
            }
        }
        return deleted
    }

    /** The first-generation sign-in's form: its user model, with the avatar as saved on the device. */
    fun saveUserInfo(info: com.example.cca.model.DataUserModel, avatar: String) = saveUserInfo(
        DataUserModel(id = info.id, name = info.name, email = info.email, avatar = avatar, token = info.token, type = info.type, vip = info.vip.toLong(), point = info.point.toInt())
    )

    // ==================== Search-with-AI history and bookmarks ====================
    // A search is kept as a ConversationBotModel of type search_ai; its SearchAiModel twin (same
    // id) holds what the history and bookmark lists add: the bookmark and the history's delete
    // flag. As getAllConversationBots rebuilds a conversation from a SearchAiModel, deleting a
    // conversation deletes its SearchAiModel too.

    private fun deleteSearchAiTwin(r: Realm, id: ObjectId) {
        // Does nothing when no SearchAiModel has this id.
        r.where(SearchAiModel::class.java).equalTo("id", id).findFirst()?.deleteFromRealm()
    }

    /**
     * First syncs a SearchAiModel twin for every search_ai conversation, then returns either the
     * bookmarked twins or those not hidden from history, newest first.
     */
    fun getAllSearchAiModel(hasBookmark: Boolean): List<SearchAiModel> {
        realm.executeTransaction { r ->
            val searches = r.where(ConversationBotModel::class.java).equalTo("type", ChatType.SEARCH_AI.value).findAll()
            // Display fields are copied from the conversation on each call, while hasBookmark and
            // isDeleteInAllScreen are left as the user set them. avatar and shortDescription are
            // not copied here.
            searches.forEach { c ->
                val s = r.where(SearchAiModel::class.java).equalTo("id", c.id).findFirst()
                    ?: r.createObject(SearchAiModel::class.java, c.id)
                s.chatId = c.chatId
                s.title = c.title
                s.subTitle = c.subTitle
                s.createDay = c.createDay
                s.updatedDay = c.updatedDay
                s.name = c.name
                s.type = c.type
                s.botId = c.botId
                s.point = c.point
                s.service = c.service
                s.model = c.model
            }
        }
        // Reads the live twins outside the transaction, after the sync above has been committed.
        val query = realm.where(SearchAiModel::class.java)
        val filtered = if (hasBookmark) query.equalTo("hasBookmark", true) else query.equalTo("isDeleteInAllScreen", false)
        return filtered.sort("updatedDay", Sort.DESCENDING).findAll()
    }

    /**
     * Flips the bookmark; no twin means no change.
     */
    fun updateBookmarkInSearchAiModel(id: ObjectId) {
        realm.executeTransaction { r ->
            r.where(SearchAiModel::class.java).equalTo("id", id).findFirst()?.let { it.hasBookmark = !it.hasBookmark }
        }
    }

    /** Screen 1 (bookmarks) removes the bookmark, screen 0 (history) hides the search there. */
    fun deleteItemSearchAiModel(id: ObjectId, screen: Int): Boolean {
        // Any screen value other than 1 hides the search from history. The result is false only
        // when no twin has the id.
        var isDelete = false
        realm.executeTransaction { r ->
            r.where(SearchAiModel::class.java).equalTo("id", id).findFirst()?.let {
                if (screen == 1) it.hasBookmark = false else it.isDeleteInAllScreen = true
                isDelete = true
            }
        }
        return isDelete
    }

    /**
     * Applies the per-screen rule of deleteItemSearchAiModel to every twin; nothing is deleted
     * from the database.
     */
    fun deleteAllSearchAiModel(screen: Int) {
        realm.executeTransaction { r ->
            r.where(SearchAiModel::class.java).findAll().forEach {
                if (screen == 1) it.hasBookmark = false else it.isDeleteInAllScreen = true
            }
        }
    }
}
