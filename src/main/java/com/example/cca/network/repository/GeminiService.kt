/*
 * Wraps the network repository for a view model: each public method starts a coroutine in the view
 * model's scope, stores its Job in mViewModel.job, collects BaseResource results and turns SUCCESS
 * or ERROR into the caller's callbacks. Every error path hands the error to
 * repository.tokenExpired, and in most methods a true result from it makes the same request start
 * over from the top. Sending a chat message happens in two stages: createNewChat first makes sure
 * AppPreferences.newChatWithBot holds a chat id, and only then does the message or stream request
 * run. That preference is shared across calls. Image-generation and mixed-content replies are
 * post-processed by downloading their URLs into the app's gen_image_ai folder and putting the
 * local paths in place of the URLs.
 */
package com.example.cca.network.repository

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.CCApplication
import com.example.cca.common.BaseViewModel
import com.example.cca.common.DataType
import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.model.network_model.NewChatModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.ApiService
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every launch in this class assigns mViewModel.job, so that field only refers to the coroutine
 * started most recently here, whichever method started it.
 */
class GeminiService(viewModel: BaseViewModel) {
    internal val tag = "GeminiService"
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val mViewModel = viewModel
    internal val repository = ApiService()
    /**
     * Gson type for ArrayList<StoreAiModel>, captured through an anonymous TypeToken subclass so
     * the element type survives generic erasure.
     */
    internal val listType: Type = object : TypeToken<ArrayList<StoreAiModel>>() {}.type

    /**
     * Folds the store response into at most three sections (highlight, topic list, bot list) and
     * passes them to completion once per SUCCESS emission.
     */
    fun getAiStore(
        completion: (ArrayList<StoreAiModel>) -> Unit,
        failed: (String) -> Unit
    ) {
        // Sections are appended in a fixed order: highlight, then topics, then bots. The order
        // does not depend on the order in which items arrive.
        val lits = ArrayList<StoreAiModel>()
        // Three section containers are built fresh on each call with empty announcement lists;
        // incoming items are merged into these rather than returned as received.
        val highlightAiStore = StoreAiModel(
            id = "90909",
            title = "Highlight",
            listAnnouncement = arrayListOf(),
            type = 0
        )
        val listTopicAiStore = StoreAiModel(
            "324343",
            "List Topic",
            arrayListOf(),
            1
        )
        val listBotsAiStore = StoreAiModel(
            id = "3434343456",
            title = "list bot",
            listAnnouncement = arrayListOf(),
            type = 2
        )

        mViewModel.job = mViewModel.viewModelScope.launch {
            repository.getAiStore().collect(object :
                FlowCollector<BaseResource<ArrayList<StoreAiModel>>> {
                override suspend fun emit(value: BaseResource<ArrayList<StoreAiModel>>) {
                    when (value.status) {
                        ApiStatus.SUCCESS -> {
                            // With null or empty data, all three sections are returned even though
                            // each is empty, so the caller gets exactly three entries in this
                            // case; return leaves emit before the merge below.
                            if (value.data.isNullOrEmpty()) {
                                lits.add(highlightAiStore)
                                lits.add(listTopicAiStore)
                                lits.add(listBotsAiStore)
                                completion(lits)
                                return
                            }
                            // Items are routed by type. Items that share a key are merged, so two
                            // highlight items with 2 and 3 announcements yield one highlight
                            // section with 5. Items whose type matches none of the three keys are
                            // dropped.
                            value.data?.forEach { item ->
                                when (item.type) {
                                    DataType.ENDORSED_BOTS_APP_STORE.sKey -> {
                                        listBotsAiStore.listAnnouncement.addAll(
                                            item.listAnnouncement
                                        )
                                    }

                                    DataType.HIGHLIGHT_APP.sKey -> {
                                        highlightAiStore.listAnnouncement.addAll(
                                            item.listAnnouncement
                                        )
                                    }

                                    DataType.LIST_TOPIC_APP_STORE.sKey -> {
                                        listTopicAiStore.listAnnouncement.addAll(
                                            item.listAnnouncement
                                        )
                                    }
                                }
                            }
                            // Unlike the empty-response case, sections left without announcements
                            // are omitted. For example, a response with only topic items produces
                            // a one-element list.
                            if (highlightAiStore.listAnnouncement.isNotEmpty()) {
                                lits.add(highlightAiStore)
                            }
                            if (listTopicAiStore.listAnnouncement.isNotEmpty()) {
                                lits.add(listTopicAiStore)
                            }
                            if (listBotsAiStore.listAnnouncement.isNotEmpty()) {
                                lits.add(listBotsAiStore)
                            }
                            completion(lits)
                        }

                        // No retry happens here whatever tokenExpired reports. failed receives
                        // tokenExpired's message, else the server error message, else an empty
                        // string.
                        ApiStatus.ERROR -> {
                            repository.tokenExpired(value.error, { isSuccess, message ->
                                failed(message.ifEmpty { value.error?.message ?: "" })
                            })
                        }

                        else -> {}
                    }

                }
            })
        }
    }

    /**
     * Ensures a chat session exists before a message is sent. The callback's Boolean reports
     * success and its String carries an error message, empty on success.
     */
    internal fun createNewChat(
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        callback: (Boolean, String) -> Unit
    ) {
        Log.e(tag, "newChatWithBot ${AppPreferences.newChatWithBot.isNullOrEmpty()}")
        // A stored chat id short-circuits the API call. The callback then runs synchronously on
        // the calling thread, and every later message reuses that id until something clears the
        // preference.
        if (!AppPreferences.newChatWithBot.isNullOrEmpty()) {
            Log.e(tag, "newChatWithBot condition NOT met, skipping API call")
            // Gọi callback với success = true vì đã có chat ID
            callback(true, "")
            return
        }

        mViewModel.job = mViewModel.viewModelScope.launch {
            repository.createNewChat(service, model, type, botId).collect(object :
                FlowCollector<BaseResource<NewChatModel>> {
                override suspend fun emit(value: BaseResource<NewChatModel>) {
                    when (value.status) {
                        ApiStatus.SUCCESS -> {
                            // The returned id is written to the preference that the guard above
                            // checks. If data is null, the preference becomes null and the next
                            // call creates a chat again, yet this callback still reports success.
                            val data = value.data
                            Log.e(tag, "create new chat with bot $data success")

                            // Renew newChatWithBot param and continue to create new topic
                            AppPreferences.newChatWithBot = data?.id
                            
                            // Gọi callback với success = true
                            callback(true, "")
                        }

                        ApiStatus.ERROR -> {
                            val error = value.error?.message ?: ""
                            Log.e(tag, "create new chat error $error")
                            // Clearing the preference before the refresh matters: the retry goes
                            // through the guard at the top, and a leftover id would make it report
                            // success without calling the API.
                            AppPreferences.newChatWithBot = null
                            
                            // Thử refresh token và thử lại
                            repository.tokenExpired(value.error, { isSuccess, message ->
                                if (isSuccess) {
                                    // Nếu refresh token thành công, thử lại
                                    createNewChat(service, model, type, botId, callback)
                                } else {
                                    // Nếu refresh token thất bại, gọi callback với lỗi
                                    callback(false, message.ifEmpty { error })
                                }
                            })
                        }

                        else -> {}
                    }
                }
            })
        }
    }

    /**
     * Fetches one bot's details, caches them by conversation id and passes the model, or null on
     * error, to completion.
     */
    fun updateInfoBot(botId: String, completion: (BotModel?) -> Unit) {
        mViewModel.job = mViewModel.viewModelScope.launch {
            Log.e(tag, "update info bot call api")
            repository.getBotInfo(botId).collect(object :
                FlowCollector<BaseResource<BotModel>> {
                override suspend fun emit(value: BaseResource<BotModel>) {
                    when (value.status) {
                        ApiStatus.SUCCESS -> {
                            val botInfo = value.data
                            // Caching happens only when the bot has an id and getConversationId
                            // yields a value. The whole map is read, updated and written back, so
                            // an existing entry under the same key is replaced.
                            botInfo?.id?.getConversationId()?.let { conversationId ->
                                val botInfoConverted = AppPreferences.botInfoConverted ?: hashMapOf()
                                botInfoConverted[conversationId] = botInfo
                                AppPreferences.botInfoConverted = botInfoConverted
                            }
                            // completion gets the bot even when caching was skipped.
                            completion(botInfo)
                        }

                        ApiStatus.ERROR -> {
                            // completion(null) is called before tokenExpired, and the refresh
                            // outcome is ignored, so this request is never retried.
                            completion(null)
                            repository.tokenExpired(value.error, { _, _ -> })
                        }

                        else -> {}
                    }

                }
            })
        }
    }

    /**
     * Public entry for non-streaming chat: runs createNewChat first and only sends the message
     * from inside its callback, so the message request never starts before a chat id is in place.
     */
    fun chatCompletions(
        textInput: String,
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        files: List<String>? = null,
        maskPath: String? = null,
        onSuccess: (ChatModel) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Nếu là chat với bot, đảm bảo newChatWithBot đã có giá trị trước khi gửi tin nhắn
        // createNewChat đã kiểm tra AppPreferences.newChatWithBot ở đầu hàm
        createNewChat(service, model, type, botId) { success, message ->
            if (success) {
                Log.e(tag, "Tạo chat thành công, bắt đầu gửi tin nhắn")
                // Chỉ gọi sendChatMessage SAU khi createNewChat hoàn thành thành công
                sendChatMessage(textInput, service, model, type, botId, files, maskPath, onSuccess, onFailure)
            } else {
                Log.e(tag, "Không thể tạo chat với bot")
                // An empty message from createNewChat is replaced by a fixed English fallback.
                onFailure(message.ifEmpty { "Cannot create to chat with bot" })
            }
        }
    }

    private fun sendChatMessage(
        textInput: String,
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        files: List<String>? = null,
        maskPath: String? = null,
        onSuccess: (ChatModel) -> Unit,
        onFailure: (String) -> Unit
    ) {
        mViewModel.job = mViewModel.viewModelScope.launch {
            // Only the text, files, mask path and type go into the request. service, model and
            // botId are carried along so that a retry from handleChatResponse can rebuild the full
            // chatCompletions call.
            repository.chatCompletions(textInput, files = files, maskPath, type)
                .collect(object : FlowCollector<BaseResource<ChatModel>> {
                    override suspend fun emit(value: BaseResource<ChatModel>) {
                        // Xử lý response từ API
                        handleChatResponse(
                            value,
                            textInput,
                            service,
                            model,
                            type,
                            botId,
                            files,
                            maskPath,
                            onSuccess,
                            onFailure
                        )
                    }
                })
        }

    }

    /**
     * Xử lý response từ chat completions API
     */
    internal fun handleChatResponse(
        response: BaseResource<ChatModel>,
        textInput: String,
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        files: List<String>? = null,
        maskPath: String? = null,
        onSuccess: (ChatModel) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // On SUCCESS with data, the type is checked first: image generation goes to
        // processGenImage even if mixedContent is present. Otherwise a non-empty mixedContent goes
        // to processMixedContent, and anything else is passed to onSuccess unchanged. Statuses
        // other than SUCCESS and ERROR trigger no callback.
        when (response.status) {
            ApiStatus.SUCCESS -> {
                val chatModel = response.data
                if (chatModel != null) {
                    if (type == ChatType.GEN_IMAGE.value) {
                        // Xử lý gen image
                        processGenImage(chatModel, onSuccess, onFailure)
                    } else {
                        // Xử lý response thông thường
                        if (!chatModel.mixedContent.isNullOrEmpty()) {
                            // Xử lý mixed content
                            processMixedContent(chatModel, onSuccess, onFailure)
                        } else {
                            // Response bình thường
                            onSuccess(chatModel)
                        }
                    }
                } else {
                    // A SUCCESS without data is reported as a failure.
                    onFailure("Không nhận được dữ liệu phản hồi")
                }
            }

            // handleChatError is a suspend function, so it needs its own coroutine; this launch
            // replaces mViewModel.job again.
            ApiStatus.ERROR -> {
                // Xử lý lỗi và thử refresh token
                mViewModel.job = mViewModel.viewModelScope.launch {
                    handleChatError(
                        response.error,
                        textInput,
                        service,
                        model,
                        type,
                        botId,
                        files,
                        maskPath,
                        onSuccess,
                        onFailure
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Xử lý gen image
     */
    private fun processGenImage(
        chatModel: ChatModel,
        onSuccess: (ChatModel) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The inner launch is a child of the outer coroutine, so cancelling the Job stored in
        // mViewModel.job cancels the download too.
        mViewModel.job = mViewModel.viewModelScope.launch {
            launch {
                // Tải ảnh về máy rồi trả về đường dẫn cục bộ
                val imagePath = downloadContentFromUrl(chatModel.response ?: "")
                // An empty path is the only failure signal from downloadContentFromUrl; a null
                // response is passed as "" and ends up here as well.
                if (imagePath.isEmpty()) {
                    onFailure("Không thể tải ảnh")
                } else {
                    // The model is changed in place: response now holds a local file path instead
                    // of the remote URL when onSuccess sees it.
                    chatModel.response = imagePath
                    onSuccess(chatModel)
                }
            }

        }
    }

    /**
     * Xử lý mixed content
     */
    private fun processMixedContent(
        chatModel: ChatModel,
        onSuccess: (ChatModel) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Each item's URL is downloaded in turn, one after another, before onSuccess is called
        // once for the whole model.
        val mixedContent = chatModel.mixedContent
        mViewModel.job = mViewModel.viewModelScope.launch {
            try {
                // Tải các nội dung có URL về máy
                mixedContent?.forEach { item ->
                    val url = item.url
                    // Items without a URL are left untouched.
                    if (!url.isNullOrEmpty()) {
                        // A failed download returns "", so the item's url becomes empty while the
                        // response as a whole is still reported as a success.
                        item.url = downloadContentFromUrl(url)
                    }
                }
                onSuccess(chatModel)
            } catch (e: Exception) {
                // Only an exception thrown inside this block reaches onFailure, with an empty
                // string when it has no message.
                onFailure(e.message ?: "")
            }
        }
    }

    /**
     * Tải xuống nội dung từ URL và lưu vào thư mục gen_image_ai
     * @param url URL cần tải xuống
     * @return Đường dẫn file đã được lưu, hoặc chuỗi rỗng nếu lỗi
     */
    internal suspend fun downloadContentFromUrl(url: String): String {
        // File and network work runs on the IO dispatcher; every failure path returns "" rather
        // than throwing.
        return withContext(Dispatchers.IO) {
            try {
                Log.e(tag, "downloadContentFromUrl url: $url")
                if (url.isNullOrEmpty()) return@withContext ""

                // Tạo thư mục lưu file nếu chưa tồn tại
                val fileDir = File(CCApplication.appInstance.filesDir, "gen_image_ai")
                // The directory under the app's internal files dir is created on first use. Later
                // calls find it and skip this step.
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }

                // Tạo tên file theo thời gian, lấy phần mở rộng từ URL
                var fileExtension = ".png"
                // The extension is taken from the last path segment. "…/cat.jpeg" gives ".jpeg".
                // "…/image" (no dot) and "…/file." (dot at the end) keep ".png". "…/cat.jpg?s=1"
                // yields ".jpg?s=1", which fails the 2–5 alphanumeric check and also falls back to
                // ".png".
                val urlFileName = url.substringAfterLast('/')
                val lastDotIndex = urlFileName.lastIndexOf('.')
                if (lastDotIndex != -1 && lastDotIndex < urlFileName.length - 1) {
                    val ext = urlFileName.substring(lastDotIndex)
                    // Kiểm tra extension hợp lệ
                    if (ext.matches(Regex("\\.[a-zA-Z0-9]{2,5}"))) fileExtension = ext
                }

                // The file name is the current time in milliseconds plus the chosen extension, for
                // example ai_image_1700000000000.jpeg.
                val fileName = "ai_image_${System.currentTimeMillis()}${fileExtension}"
                val file = File(fileDir, fileName)

                // Tải xuống và ghi file
                val response = repository.downloadFile(url)
                // A non-success HTTP status is logged with its code and message and yields "".
                if (response.isSuccessful) {
                    // A null body takes the run branch below and also yields "".
                    response.body()?.let { body ->
                        body.byteStream().use { inputStream ->
                        FileOutputStream(file).use { outputStream ->

                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        // Copies in 4096-byte chunks until read returns -1 at end of stream; only
                        // bytesRead bytes of each chunk are written, so a short last chunk is not
                        // padded.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        Log.e(tag, "tải xuống thành công từ URL !!")
                        // The streams are closed on every path; if read or write throws,
                        // control jumps to the catch below and the caller receives "" as for any
                        // other failure.
                        }
                        }

                        // The path is returned only after both use blocks have closed the streams,
                        // so the caller gets a completely written file.
                        return@withContext file.absolutePath
                    } ?: run {
                        Log.e(tag, "Không thể tải xuống từ URL: $url - Body rỗng")
                        return@withContext ""
                    }
                } else {
                    Log.e(
                        tag,
                        "Lỗi khi tải xuống từ URL: $url - ${response.code()}: ${response.message()}"
                    )
                    return@withContext ""
                }
            } catch (e: Exception) {
                // Any exception is logged and turned into "", the same result the caller gets for
                // an HTTP error or an empty body.
                Log.e(tag, "Lỗi khi tải xuống từ URL: $url", e)
                return@withContext ""
            }
        }
    }

    /**
     * Xử lý lỗi và thử refresh token
     */
    private suspend fun handleChatError(
        error: ErrorModel?,
        textInput: String,
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        files: List<String>? = null,
        maskPath: String? = null,
        onSuccess: (ChatModel) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // On a successful refresh the whole chatCompletions runs again, including the
        // createNewChat step. Otherwise the message falls back from tokenExpired's text to the
        // server message to a fixed text.
        repository.tokenExpired(error, { isSuccess, message ->
            if (isSuccess) {
                // Thử lại sau khi refresh token
                chatCompletions(
                    textInput,
                    service,
                    model,
                    type,
                    botId,
                    files,
                    maskPath,
                    onSuccess,
                    onFailure
                )
            } else {
                // Hiển thị thông báo lỗi
                val errorMessage = message.ifEmpty { error?.message ?: "Lỗi không xác định" }
                onFailure(errorMessage)
            }
        })
    }

    /**
     * Streaming counterpart of chatCompletions: it also runs createNewChat first, then delivers
     * each ChatCompletionChunk as it arrives.
     */
    fun streamChatCompletions(
        textInput: String,
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        filePath: String? = null,
        onSuccess: (ChatCompletionChunk) -> Unit,
        onFailure: (String) -> Unit
    ) {
        createNewChat(service, model, type, botId) { success, message ->
            if (success) {
                // The collector runs on Dispatchers.IO, so onSuccess and onFailure are called from
                // a background thread here, unlike the other methods, which use viewModelScope's
                // default dispatcher.
                mViewModel.job = mViewModel.viewModelScope.launch(Dispatchers.IO) {
                    repository.streamChatCompletions(textInput, filePath).collect { value ->
                        when (value.status) {
                            ApiStatus.SUCCESS -> {
                                // Chunks without data are skipped silently. Each chunk with data
                                // is passed on on its own.
                                value.data?.let { onSuccess(it) }
                            }

                            ApiStatus.ERROR -> {
                                repository.tokenExpired(value.error, { isSuccess, errorMessage ->
                                    if (isSuccess) {
                                        // A retry restarts the whole stream, including
                                        // createNewChat. Chunks already passed to onSuccess before
                                        // the error are not withdrawn, so the caller may receive
                                        // them again.
                                        streamChatCompletions(
                                            textInput,
                                            service,
                                            model,
                                            type,
                                            botId,
                                            filePath,
                                            onSuccess,
                                            onFailure
                                        )
                                    } else {
                                        onFailure(errorMessage.ifEmpty { value.error?.message ?: "" })
                                    }
                                })
                            }

                            else -> {}
                        }
                    }
                }
            } else {
                // Create topic error
                Log.e(tag, "chatWithBot api newChatWithBot failed")
                // An empty message from createNewChat is replaced by a fixed English fallback.
                onFailure(message.ifEmpty { "Failed to create chat session. Please try again." })
            }
        }
    }

    fun textToSpeechAI(
        content: String,
        completion: (String) -> Unit,
        failure: (String) -> Unit,
    ) {
        // getTTSAI reports through callbacks instead of a flow. Success is forwarded to completion
        // as received.
        mViewModel.job = mViewModel.viewModelScope.launch {
            repository.getTTSAI(content, completion = {
                completion(it)
            }, failed = { error ->
                mViewModel.job = mViewModel.viewModelScope.launch {
                    // The failure callback starts a separate coroutine, replacing mViewModel.job
                    // again, before handing the error to tokenExpired.
                    repository.tokenExpired(error, { isSuccess, message ->
                        if (isSuccess) {
                            // The retry reuses the same content and callbacks, so the caller's
                            // callbacks fire only for the final outcome.
                            textToSpeechAI(content, completion, failure)
                        } else {
                            failure(message.ifEmpty { error?.message ?: "" })
                        }
                    })
                }
            })

        }
    }

}
