/*
 * Talks to the chat backend for conversations, chat completions, streaming and lens prompts,
 * building on the api, networkHandler, connectionOptimizer and executeApiCall that BaseRepository
 * provides. Several methods return cold Flows that emit a Loading resource first, run on
 * Dispatchers.IO, and turn caught exceptions into error resources through networkHandler.
 * Generated or mixed-content images are downloaded into the app's files directory and returned as
 * ChatModel copies that point at the local file. Conversation listing follows next_page_url from
 * page to page and syncs each page on the main dispatcher before collecting it. Deletion stays on
 * the device for users who have not logged in and goes through an enqueued network call otherwise.
 */
package com.example.cca.network.repository

import android.util.Log

import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatCompletionModel
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.ConversationDetailModel
import com.example.cca.model.network_model.ConversationModel
import com.example.cca.model.network_model.LensPromptModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.network_model.user.User
import com.example.cca.network.api.NetworkClient
import com.example.cca.network.operations.ChatOperation
import com.example.cca.thirdparty.toRequestBodyString
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.HttpException
import retrofit2.Response

/**
 * One repository per caller. Its request helpers are inherited, and the only state it adds is the
 * tag and the streaming client; every Flow it returns does its work only when collected.
 */
class ChatRepository: BaseRepository() {
    /**
     * Log tag for this class. processGenImage and processMixedContent log under their own names
     * instead.
     */
    internal val tag = "ChatRepository"
    /**
     * Streaming client taken from NetworkClient when the repository is created. It is separate
     * from the api used by the request/response calls below.
     */
    internal val streamApi = NetworkClient.streamingApiInterface

    /**
     * Get detail conversation
     */
    internal fun getConversationDetail(chatId: String): Flow<BaseResource<ConversationDetailModel>> {
        // Tạo request key để tối ưu kết nối
        val requestKey = connectionOptimizer.generateRequestKey(
            endpoint = "get_conversation_detail",
            params = mapOf("chatId" to chatId)
        )
        
        // The key is built from the endpoint name plus chatId, so requests for different chats get
        // different keys and repeated requests for the same chat share one.
        return executeApiCall(
            apiCall = { api.getConversationDetail(chatId = chatId) },
            requestKey = requestKey
        )
    }

    /**
     * Get list of conversations
     */
    internal fun getConversations(): Flow<BaseResource<ArrayList<ConversationModel>>> {
        // Tạo request key để tối ưu kết nối
        val requestKey = connectionOptimizer.generateRequestKey(
            endpoint = "get_conversations",
            params = emptyMap()
        )
        
        // Empty params mean every call to this method produces the same key.
        return executeApiCall(
            apiCall = { api.getConversations() },
            requestKey = requestKey
        )
    }

    /**
     * Lấy tất cả conversations bằng cách tải tất cả pages
     * @return Flow với danh sách tất cả conversations
     */
    internal fun getAllConversations(): Flow<BaseResource<ArrayList<ConversationModel>>> {
        // Emits Loading, then either one Success with every page collected or one error resource.
        // flowOn moves the page requests to IO, and cancellable makes collection check for
        // cancellation at each emission.
        return flow {
            emit(BaseResource.Loading())
            try {
                // This throws only when the first page fails. A later page failure ends the paging
                // early, so the Success can hold a partial list.
                val allConversations = getAllConversationsPages()
                emit(BaseResource.Success(allConversations))
            } catch (e: Exception) {
                Log.e(tag, "Error loading all conversations: ${e.message}")
                // Any exception from the paging, including the HttpException thrown for a failed
                // first page, becomes the emitted error resource here.
                emit(networkHandler.handleException(e))
            }
        }.flowOn(Dispatchers.IO).cancellable()
    }
    /**
     * Loads page 0, then keeps requesting next_page_url until it is null or empty, or until a page
     * fails. Each page is synced on the main dispatcher before it is appended, so the returned
     * list keeps server order.
     */
    private suspend fun getAllConversationsPages(): ArrayList<ConversationModel> {
        val allConversations = ArrayList<ConversationModel>()
        val savedUrl = ""
        var currentUrl = savedUrl
        var nextPageUrl: String?

        if (savedUrl.isNotEmpty()) {
            Log.d(tag, "Resume loading from saved URL: $savedUrl")
            nextPageUrl = savedUrl
        } else {
            // Load page đầu tiên
            Log.d(tag, "Start loading from page 1")
            // The first page is requested by index 0. Later pages are reached only through the URL
            // the server returns.
            val response = api.getConversations(page = 0)

            // Both a successful status and non-null data are required. A 2xx response whose data
            // is null is treated as a failure.
            if (response.isSuccessful && response.body()?.data != null) {
                // The non-null assertions rest on the check just above, which confirmed that body
                // and data are present.
                val data = response.body()!!.data!!
                nextPageUrl = response.body()?.next_page_url

                Log.d(tag, "Loaded page 1 with ${data.size} items. Next: $nextPageUrl")

                // Switching to Main suspends the IO loop until the sync returns, so pages are
                // synced one at a time and in order. The first page uses a different sync routine
                // from the pages after it.
                withContext(Dispatchers.Main) {
                    syncFirstConversationPage(data)
                }

                allConversations.addAll(data)
            } else {
                Log.e(tag, "Failed to load page 1: ${response.code()}")
                // A failed first page is thrown, so getAllConversations emits it as an Error.
                throw HttpException(response)
            }
        }

        // Load các page tiếp theo
        while (!nextPageUrl.isNullOrEmpty()) {
            // Extract path + query từ URL đầy đủ
            val loadMorePath = extractPathFromUrl(nextPageUrl)
            // The absolute next_page_url is reduced to its path and query before the request. For
            // example, a URL with host and page=3 becomes the path starting at /api with ?page=3
            // kept.
            Log.e(tag, "Loading next page from path: $loadMorePath")

            // Load trang tiếp theo
            val pageResponse = api.getConversationsLoadMore(nextPage = loadMorePath)

            // Later pages use the same success rule as the first page, but a failure here only
            // stops the loop and does not throw.
            if (pageResponse.isSuccessful && pageResponse.body()?.data != null) {
                val data = pageResponse.body()!!.data!!
                // A null or empty next_page_url from the server is what ends the loop normally.
                nextPageUrl = pageResponse.body()?.next_page_url

                Log.d(tag, "Loaded page with ${data.size} items. Next: $nextPageUrl")

                withContext(Dispatchers.Main) {
                    // Pages after the first go through syncConversationPage rather than
                    // syncFirstConversationPage.
                    syncConversationPage(data)
                }

                currentUrl = nextPageUrl ?: ""
                allConversations.addAll(data)
            } else {
                Log.e(tag, "Failed to load page: ${pageResponse.code()}")
                // Leaving the loop this way keeps nextPageUrl non-empty. The completion log below
                // is then skipped, and the pages loaded so far are still returned.
                break
            }
        }

        // Chỉ log hoàn tất khi đã tải hết các trang
        if (nextPageUrl.isNullOrEmpty()) {
            // Reached only when the server reported no further page.
            Log.d(tag, "Completed loading all conversations. Total: ${allConversations.size}")
        }
        return allConversations
    }
    /**
     * Update conversation title
     */
    internal fun updateConversation(title: String, chatId: String): Flow<BaseResource<Any>> {
        // Tạo request key để tối ưu kết nối
        val requestKey = connectionOptimizer.generateRequestKey(
            endpoint = "update_conversation",
            params = mapOf("chatId" to chatId, "title" to title)
        )
        
        // Both chatId and title go into the key, so renaming the same chat to a different title
        // produces a distinct key.
        return executeApiCall(
            apiCall = { api.updateConversation(chatId = chatId, namme = title) },
            requestKey = requestKey
        )
    }
    
    /**
     * Delete conversation
     */
    suspend fun deleteConversation(chatId: String): Boolean{
        // Guest users have only local conversations, so the result comes straight from DBManager
        // and no request is sent.
        if(!User.hasLoggedIn()) {
            val resultSucceeded = DBManager.deleteConversationBot(chatId)
            Log.d(tag, "deleteConversation (local) value $resultSucceeded")
            return resultSucceeded
        }
        // Bridges the callback-style call into a suspend function. The coroutine stays suspended
        // until DeleteConversationCallback resumes the continuation it is given, and cancelling
        // the coroutine cancels the HTTP call.
        return suspendCancellableCoroutine { continuation ->
            val call = api.deleteConversation(chatId = chatId)
            continuation.invokeOnCancellation {
                call.cancel()
            }
            call.enqueue(DeleteConversationCallback(chatId, this, continuation))
        }
    }

    /**
     * Chat Completion Api
     * @param message: người dùng nhập text để chat với AI
     * @param files: danh sách file ảnh được send cho AI
     * @param type: loại chat (ChatType)
     * @param toolType: loại tool (MenuToolType)
     * @param chatId: id cuộc trò chuyện của người dùng với AI
     * @param botID: id của bot được chọn
     */
        internal fun chatCompletions(
            message: String,
            files: List<String>? = null, // Mask sử dụng đường dẫn thay vì MultipartBody.Part
            maskPath: String? = null,
            type: String,
            toolType: String,
            chatId: String,
            botID: String,
            isStream: Boolean,
            service: String,
            model: String,
            preset: String? = null,
            tattooStyle: String? = null,
            tattooPalette: String? = null,
            tattooPosition: String? = null,
            logoColor: String? = null,
        ): Flow<BaseResource<ChatModel>> {
            // Emits Loading, then zero, one or several resources depending on the status and type
            // of the response. CHAT_IMAGE can yield one Success per mixed-content item.
            return flow {
                emit(BaseResource.Loading())
                // File and mask parts are built before the try block, so anything thrown while
                // building them escapes the flow instead of becoming an error resource.
                val multipartFiles = processInputFiles(files, type)
                val maskFile = processMaskFile(maskPath)
                try {
                    val chatIdBody = chatId.toRequestBodyString()
                    val modelBody = model.toRequestBodyString()
                    val botIDBody = botID.toRequestBodyString()
                    val promptBody = message.toRequestBodyString()
                    // The field sent as type carries toolType, not the type parameter.
                    val streamBody = toolType.toRequestBodyString()
                    val serviceBody = service.toRequestBodyString()
                    // Only CHAT_IMAGE sends its files as a list of images. Every other type sends
                    // at most one file.
                    val typeApi = (type.equals(ChatType.CHAT_IMAGE.value))
                    // An HMAC signature is used when botID is in TOOLS_BOT_IDS or in
                    // AppPreferences.listNewToolsBotsData, or when toolType is non-empty and not
                    // CHAT. For example, an empty toolType with an unlisted bot falls back to
                    // getSignatureSafe. Both signatures are computed over the message text.
                    val signature = if (TOOLS_BOT_IDS.contains(botID) || (toolType !=MenuToolType.CHAT.value && toolType.isNotEmpty()) || AppPreferences.listNewToolsBotsData.contains(botID)) {
                        CCApplication.appInstance.getHmacSignature(message) // Trả về String
                            .toRequestBodyString()
                    } else {
                        CCApplication.appInstance.getSignatureSafe(message) // Trả về String
                            .toRequestBodyString()
                    }
                    // For CHAT_IMAGE every part goes to images and file is null. Otherwise images
                    // is empty and only the first part, which processInputFiles already limits to
                    // one, goes to file.
                    val filesList = if (typeApi) multipartFiles else emptyList()
                    val file = if (typeApi) null else multipartFiles.firstOrNull()

                    // These shadow the String parameters with request bodies. A null parameter
                    // stays null and is passed to the call as null.
                    val preset = preset?.toRequestBodyString()
                    val tattooStyle = tattooStyle?.toRequestBodyString()
                    val tattooPalette = tattooPalette?.toRequestBodyString()
                    val tattooPosition = tattooPosition?.toRequestBodyString()
                    val logoColor = logoColor?.toRequestBodyString()
                    // Sử dụng phương thức multipart với mask file part
                    val response = api.chatCompletions(
                        chatId = chatIdBody,
                        model = modelBody,
                        service = serviceBody,
                        botId = botIDBody,
                        prompt = promptBody,
                        signature = signature,
                        images = filesList,
                        file = file,
                        mask = maskFile,
                        type = streamBody,
                        preset = preset,
                        tattooStyle = tattooStyle,
                        tattooPalette = tattooPalette,
                        tattooPosition = tattooPosition,
                        logoColor = logoColor,
                    )

                    // The raw body is read as a string and parsed with Gson. The TypeToken keeps
                    // the generic type that erasure would otherwise lose, and the result is
                    // rewrapped as a successful Response so networkHandler sees the same shape as
                    // other calls.
                    val ret = if (response.isSuccessful && response.body() != null) {
                        val jsonData = response.body()!!.string()
                        val responseType = object : TypeToken<BaseResource<ChatModel>>() {}.type

                        networkHandler.handleResponse(
                            Response.success(Gson().fromJson<BaseResource<ChatModel>>(jsonData, responseType))
                        )
                    } else {
                        // Response.error needs a body, so an empty one stands in when the server
                        // sent none, and the status code is kept.
                        val errorBody = response.errorBody() ?: "".toResponseBody(null)

                        // Tạo lại Response với cơ thể lỗi
                        val newResponse = Response.error<BaseResource<ChatModel>?>(response.code(), errorBody)

                        // Trả về BaseResource khi có lỗi
                        networkHandler.handleResponse(newResponse)
                    }

                    when (ret.status) {
                        ApiStatus.SUCCESS -> {
                            // A SUCCESS whose data is null emits nothing further, so collectors
                            // see only the Loading emission.
                            ret.data?.let { dataInput ->
                                when (type) { // Giả định 'type' ở đây là giá trị của ChatType
                                    // processGenImage catches its own download errors and returns
                                    // the original item, so this catch handles only what escapes
                                    // it, such as a failing emit.
                                    ChatType.GEN_IMAGE.value -> try {
                                        emit(BaseResource.Success(processGenImage(dataInput)))
                                    } catch (e: Exception) {
                                        emit(BaseResource.Error(ret.error))
                                    }
                                    // Each mixed-content item becomes its own Success emission. An
                                    // empty mixedContent emits nothing after Loading.
                                    ChatType.CHAT_IMAGE.value -> try {
                                        processMixedContent(dataInput).forEach { emit(BaseResource.Success(it)) }
                                    } catch (e: Exception) {
                                        emit(BaseResource.Error(ret.error))
                                    }
                                    else -> emit(ret)
                                }
                            }
                        }
                        // Error resources from networkHandler are passed through as they are. A
                        // LOADING status from the response is ignored.
                        ApiStatus.ERROR    -> emit(ret)
                        ApiStatus.LOADING  -> { /* Bỏ qua */ }
                    }
                } catch (e: Exception) {
                    // Covers failures from the request, body reading and Gson parsing, and turns
                    // them into a single error resource.
                    Log.e(tag, "Chat completion failed: ${e.localizedMessage}")
                    emit(networkHandler.handleException(e))
                }
            }.flowOn(Dispatchers.IO).cancellable()
        }

    /**
     * Chat Stream
     */
    fun streamChat(
        message: String,
        filePath: String? = null,
        toolType: String,
        service: String,
        model: String,
        chatId: String,
        botID: String,
        preset: String? = null,
        tattooStyle: String? = null,
        tattooPalette: String? = null,
        tattooPosition: String? = null,
        logoColor: String? = null
    ): Flow<ChatCompletionChunk> =flow {
        // The arguments are positional, so their order here, including logoColor before
        // tattooPosition, must match the ChatRepositoryStreamChatFlow constructor. The chunks it
        // emits are collected on IO.
        ChatRepositoryStreamChatFlow(
            filePath, toolType, message, botID, this@ChatRepository, chatId, service, model,
            preset, tattooStyle, tattooPalette, logoColor, tattooPosition
        ).invoke(this)
    }.flowOn(Dispatchers.IO).cancellable()
    /**
     * Returns a copy whose urlImage is the downloaded local file when an image could be saved. In
     * every other case, including a thrown exception, it returns the input unchanged.
     */
    private suspend fun  processGenImage(
        dataInput: ChatModel
    ):ChatModel{
        return try {
            // The first mixed-content URL is preferred. A missing or empty URL falls back to
            // content as a string, so an image URL placed in content still works.
            val imageOnlineUrl = dataInput.mixedContent?.firstOrNull()?.url?.takeIf { it.isNotEmpty() }
                ?: dataInput.content.toString()

            // Tải ảnh lưu vào thiết bị
            val localImagePath = if (imageOnlineUrl.startsWith("http://") || imageOnlineUrl.startsWith("https://")) {
                // Only http or https values are downloaded. Plain text content skips the download
                // and leaves the path empty.
                downloadContentFromUrl(imageOnlineUrl)
            } else {
                ""
            }
            // Item có ảnh: tạo ChatModel mới với `urlImage` là đường dẫn cục bộ.
            if (localImagePath.isNotEmpty()) {
                // The copy keeps every field from the input, replaces null sources, related and
                // images with empty lists, and sets urlImage to the local path.
                ChatModel(
                    role = dataInput.role,
                    content = dataInput.content,
                    point = dataInput.point,
                    revisePrompt = dataInput.revisePrompt,
                    mixedContent = dataInput.mixedContent,
                    sources = dataInput.sources ?: ArrayList(),
                    related = dataInput.related ?: ArrayList(),
                    images = dataInput.images ?: ArrayList(),
                    urlImage = localImagePath,
                    createdChat = dataInput.createdChat,
                    modelData = dataInput.modelData
                )
            } else {
                dataInput
            }
        } catch (e: Exception) {
            // Trường hợp xảy ra lỗi trong quá trình tải ảnh, trả về item gốc.
            val errorUrl = dataInput.mixedContent?.firstOrNull()?.url ?: dataInput.content
            Log.e("processGenImage", "Lỗi khi tải xuống từ URL: $errorUrl", e)
            dataInput
        }
    }
    /**
     * Builds one message per mixedContent item, with the item's text as content and its downloaded
     * image as urlImage. A null or empty mixedContent gives an empty list, and an item that throws
     * is logged and skipped.
     */
    private suspend  fun processMixedContent(
        inputData: ChatModel
    ): List<ChatModel> {
        val processedList = mutableListOf<ChatModel>()
        val mixedContent = inputData.mixedContent.takeIf {
            !it.isNullOrEmpty()
        }?: return processedList

        // Lặp qua từng item trong mixedContent để xử lý
        mixedContent.forEachIndexed { index, item ->
            try {
                // Tải ảnh của item nếu có url
                val mixedContentOnlineUrl = item.url
                // Items without a URL get an empty urlImage. Because a failed download also
                // returns an empty path, such items are still added as text-only messages.
                val localImagePath = if (!mixedContentOnlineUrl.isNullOrEmpty()) {
                    downloadContentFromUrl(mixedContentOnlineUrl)
                } else {
                    ""
                }
                //create chat model candidate
                val slideMessage = ChatModel(
                    role = inputData.role,
                    content = item.text ?: "",
                    point = inputData.point,
                    revisePrompt = null,
                    mixedContent = ArrayList(),
                    sources = ArrayList(),
                    related = ArrayList(),
                    images = ArrayList(),
                    urlImage = localImagePath,
                    modelData = ChatCompletionModel()
                )
                processedList.add(slideMessage)
                // Pauses 50 ms after each item, which is a suspension point between downloads.
                delay(50)
            } catch (e: Exception) {
                Log.e("processMixedContent", "Lỗi khi xử lý item $index: ${e.message}")
            }
        }
        return processedList
    }
    /**
     * Saves the URL's content under filesDir/gen_image_ai and returns its absolute path. An empty
     * URL, a non-2xx response, a null body or any exception returns an empty string instead.
     */
    private suspend fun downloadContentFromUrl(url: String): String {
        if (url.isEmpty()) {
            return ""
        }
        return withContext(Dispatchers.IO) {
            var localFilePath = ""
            try {
                Log.d(tag, "Bắt đầu tải: $url")
                // Thư mục lưu trữ: .../data/user/0/[package_name]/files/gen_image_ai
                val context = CCApplication.appInstance
                val saveDir = File(context.filesDir, "gen_image_ai")
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }
                // Tạo tên file duy nhất để tránh ghi đè
                val fileExtension = getFileExtensionFromUrl(url)
                // A timestamp plus the first 8 characters of a random UUID keeps repeated
                // downloads from overwriting each other. For example: ai_image_<millis>_<8
                // chars>.png.
                val fileName = "ai_image_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}$fileExtension"
                val targetFile = File(saveDir, fileName)
                val response = api.downloadFile(url)
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        // use closes both the network stream and the file stream even if the copy
                        // throws.
                        responseBody.byteStream().use { ips ->
                            FileOutputStream(targetFile).use { ops ->
                                ips.copyTo(ops)
                            }
                        }
                        Log.d(tag, "Tải thành công: ${targetFile.absolutePath}")
                        localFilePath = targetFile.absolutePath
                    }
                } else {
                    Log.e(tag, "Lỗi HTTP khi tải: ${response.code()} - ${response.message()}")
                }
            } catch (e: Exception) {
                Log.e(tag, "Lỗi khi tải: ${e.message}", e)
            }
            return@withContext localFilePath
        }
    }
    /**
     * Returns the dot and extension of the last path segment when it is a known image type,
     * ignoring case, and .png otherwise. For example, photo.JPG gives .JPG, icon.svg gives .png,
     * and photo.jpg?x=1 gives .png because the query stays part of the extension.
     */
    private fun getFileExtensionFromUrl(url: String): String {
        val fileName = url.substringAfterLast('/')
        val lastDotIndex = fileName.lastIndexOf('.')
        return if (lastDotIndex != -1 && lastDotIndex < fileName.length - 1) {
            val ext = fileName.substring(lastDotIndex)
            if (ext.matches(Regex("\\.(jpg|jpeg|png|gif|webp|bmp)$",
                    RegexOption.IGNORE_CASE))) {
                ext
            } else {
                ".png" // default
            }
        } else {
            ".png" // default
        }
    }
    /**
     * For CHAT_IMAGE, every non-empty path to an existing file becomes a files[] part. For any
     * other type only the first path is tried, as a single file part. Missing files are skipped
     * without an error.
     */
    private fun processInputFiles(
        files: List<String>?,
        type: String
    ): List<MultipartBody.Part> {
        // Nếu không có danh sách file hoặc danh sách rỗng, trả về danh sách rỗng.
        if (files.isNullOrEmpty()) return emptyList()

        val resultList = mutableListOf<MultipartBody.Part>()

        // Quyết định cách xử lý danh sách file dựa trên 'type'.
        if (type == ChatType.CHAT_IMAGE.value) {
            // Xử lý TẤT CẢ file nếu 'type' là CHAT_IMAGE.
            files.forEach { filePath ->
                if (filePath.isEmpty()) return@forEach
                val file = File(filePath)
                if (file.exists()) {
                    createMultipartBodyPart(file, "files[]", resultList)
                }
            }
        }else {
            // Trường hợp khác:
            // CHỈ xử lý file đầu tiên trong danh sách.
            files.firstOrNull()?.let { filePath ->
                if (filePath.isEmpty()) return resultList
                // An empty first path returns the empty list at once, and later paths are never
                // looked at.
                val file = File(filePath)
                if (file.exists()) {
                    createMultipartBodyPart(file, "file", resultList)
                }
            }
        }
        return resultList
    }
    /**
     * Appends to the caller's list instead of returning a part. The file's own name is sent as the
     * filename, with a multipart/form-data content type.
     */
    private fun createMultipartBodyPart(
        file: File,
        paramName: String,
        resultList: MutableList<MultipartBody.Part>
    ) {
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        val requestBody = file.asRequestBody(mediaType)
        resultList.add(MultipartBody.Part.createFormData(paramName, file.name, requestBody))
    }
    /**
     * A null path or a file that does not exist gives null, and the mask field is then left out of
     * the request.
     */
    private fun processMaskFile(maskPath: String?): MultipartBody.Part? {
        // Nếu không có đường dẫn mask, trả về null.
        if (maskPath == null) return null

        val maskFile = File(maskPath)
        if (!maskFile.exists()) return null

        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        val requestBody = maskFile.asRequestBody(mediaType)

        return MultipartBody.Part.createFormData("mask", maskFile.name, requestBody)
    }

    /**
     * Trích xuất đường dẫn từ URL đầy đủ (bỏ phần domain)
     * Ví dụ: http://localhost/api/v2/list-conversation?page=2 -> /api/v2/list-conversation?page=2
     */
    private fun extractPathFromUrl(fullUrl: String): String {
        return try {
            // Bỏ protocol (http://, https://)
            val withoutProtocol = fullUrl.replace("http://", "").replace("https://", "")

            // Tìm vị trí của đường dẫn (sau domain)
            val pathIndex = withoutProtocol.indexOf('/')
            if (pathIndex != -1) {
                // Lấy phần từ dấu / đầu tiên trở đi
                withoutProtocol.substring(pathIndex)
            } else {
                // Nếu không tìm thấy /, có thể đây là domain thuần, trả về nguyên URL
                fullUrl
            }
        } catch (e: Exception) {
                fullUrl
        }
    }

    /**
     * T is not checked. The collector is cast so ChatOperationFlow can emit any BaseResource, and
     * a T that does not match what the operation emits fails only when the caller reads the data.
     */
    fun <T> chatOperation(operation: ChatOperation): Flow<BaseResource<T>> = flow<BaseResource<T>> {
        @Suppress("UNCHECKED_CAST")
        ChatOperationFlow(operation, this@ChatRepository, networkHandler).invoke(this as FlowCollector<BaseResource<*>>)
    }.flowOn(Dispatchers.IO)
        .cancellable()

    /**
     * Emits Loading, then either the handled response or the handled exception. Unlike the other
     * flows here, no cancellable() is applied.
     */
    fun getLensPrompts(lang: String):
            Flow<BaseResource<ArrayList<LensPromptModel>>> {
        return flow {
            // phát state Loading
            emit(BaseResource.Loading())
            try {
                val response = api.getLensPrompts(lang = lang)
                val resource = networkHandler.handleResponse<ArrayList<LensPromptModel>>(response)
                emit(resource)
            } catch (e: Exception) {
                val errResource = networkHandler.handleException<ArrayList<LensPromptModel>>(e)
                emit(errResource)
            }
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        /**
         * Bot ids that always get the HMAC signature in chatCompletions, whatever the tool type.
         */
        val TOOLS_BOT_IDS = listOf(
            "6a2fa56cecbe8497672b879d",
            "6a2fa56cecbe8497672b87a0",
            "6a2fa56decbe8497672b87a5",
            "6a2fa56eecbe8497672b87b0",
            "6a2fa56fecbe8497672b87b3",
            "6a2fa56fecbe8497672b87b6",
            "6a2fa570ecbe8497672b87b9",
            "6a2fa570ecbe8497672b87bc",
            "6a2fa56eecbe8497672b87ab",
            "66fb5d3272af0e945d0fc8db",
            "6a2fcae76e7a59631b0402e2"
        )
    }
}
