/*
 * Wraps the app's HTTP endpoints for accounts, bots, chats, points, purchases and speech. Most
 * calls are cold flows that emit Loading, then make one Retrofit request on the IO dispatcher,
 * then pass the response to handleResult. handleResult turns status codes and error JSON (through
 * mapError) into a BaseResource, and per-endpoint catch helpers turn exceptions into Error. When a
 * result carries an error, tokenExpired reads its type and then refreshes the token, re-identifies
 * a guest through identifier, or reports a session, point or policy problem. Text-to-speech saves
 * audio into the cache directory under size and space checks, and streamChat turns a line-based
 * response into chunk objects.
 */
package com.example.cca.network

import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatCompletionPoint
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.model.network_model.ErrorStreamChatModel
import com.example.cca.model.network_model.chatCompletionChunkDone
import com.example.cca.model.network_model.chatCompletionChunkFailed
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.toRequestBodyString
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Reads the error body through a peeked source so the body itself stays unconsumed
fun getErrorBodyString(response: Response<*>): String? {
    // Returns null when the response has no error body. The charset comes from the body's content
    // type and falls back to UTF-8 when it names none.
    return response.errorBody()?.source()?.peek()?.readString(response.errorBody()?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
}

/**
 * Each flow is chained as flow, then catch, then flowOn(IO). So catch sees exceptions from both
 * the request and handleResult, and the request and the catch handler both run on IO. Nothing is
 * sent until a collector starts, and every new collection sends a fresh request. Login state is
 * shared through AppPreferences.tokenNew, AppPreferences.uuidr and User, which tokenExpired,
 * refreshToken, identifier and splashOpen read and write.
 */
class ApiService {
    private val tag = "ApiService"

    /**
     * Public because package-level helpers such as emitSearchBot call endpoints through
     * service.api.
     */
    val api: ApiInterface = ApiInterface()
    /**
     * Separate instance built by ApiInterface.streaming(), used only by streamChat.
     */
    private val apiStream: ApiInterface = ApiInterface.streaming()

    /**
     * Chuyển chuỗi lỗi JSON thành BaseResource.Error
     */
    private fun <T> mapError(errorBody: String?): BaseResource<T> {
        // Gson parses into the raw BaseResource class. An empty string gives null and malformed
        // JSON throws, and both end as a bare Error. When the JSON has no error object, the
        // message becomes the text "null" (toString on null) and the type falls back to
        // unknown_error.
        return try {
            if (errorBody != null) {
                // Chuyển đổi chuỗi JSON thành đối tượng BaseResource
                val baseResource = Gson().fromJson(errorBody, BaseResource::class.java)

                if (baseResource != null) {
                    BaseResource.Error(
                        ErrorModel(
                            baseResource.error?.message.toString(),
                            baseResource.error?.type ?: "unknown_error"
                        ),
                        message = baseResource.message.orEmpty()
                    )
                } else {
                    // Trường hợp không thể chuyển đổi chuỗi JSON thành BaseResource
                    BaseResource.Error()
                }
            } else {
                // Trường hợp chuỗi đầu vào là null
                BaseResource.Error()
            }
        } catch (e: Exception) {
            // Xử lý lỗi nếu có
            Log.e(tag, "Error while mapping: ${e.message}")
            BaseResource.Error()
        }
    }

    /**
     * Reduces a Retrofit response to one BaseResource. On a 2xx response the parsed body is
     * returned with its status set to SUCCESS, and a missing body becomes an Error. On any other
     * code, the error body is parsed by mapError when present.
     */
    fun <T> handleResult(result: Response<BaseResource<T>>): BaseResource<T> {
        if (result.isSuccessful) {
            val rsError = getErrorBodyString(result)

            Log.e(tag, "handleResult rsError ${rsError} --- ${result.isSuccessful}")

            // Any other 2xx code (for example 201 or 204) with no error body uses the parsed body
            // as well; only an empty body comes back as an Error.
            if (result.code() == 200) {
                // Handle successful response
                val body: BaseResource<T>? = result.body()
                Log.e(tag, "handleResult body ${body} --- ${result.isSuccessful}")

                // The body object is changed in place: apply sets its status and returns the same
                // instance.
                return body?.apply { status = ApiStatus.SUCCESS }
                    ?: if (rsError == null) {
                        // Reached only when body() is null, so this Error carries the message
                        // "null" and the type unknown_error.
                        BaseResource.Error(
                            ErrorModel(
                                result.body()?.message.toString(),
                                result.body()?.type ?: "unknown_error"
                            )
                        )
                    } else {
                        // Handle error response
                        mapError(rsError)
                    }
            } else if (rsError == null) {
                // Handle successful response
                Log.e(tag, "handleResult rsError == null " + result.body().toString())
                // A null body gives a plain Error().
                return result.body()?.apply { status = ApiStatus.SUCCESS } ?: mapError(null)
            } else {
                // Handle error response
                Log.e(tag, "handleResult rsError 1 " + result.body()?.message)
                return mapError(rsError)
            }
        }

        Log.e(tag, "body error " + result.body().toString())

        // Retrofit leaves body() null for a non-2xx response, so with no error body the Error
        // below carries message "null" and type unknown_error. Example: a 401 whose error body is
        // {"error":{"message":"m","type":"t"}} goes to mapError and yields an Error with message m
        // and type t, which tokenExpired can then dispatch on.
        return if (getErrorBodyString(result) == null) {
            Log.e(tag, "handleResult rsError == null code != 200 " + result.body().toString())
            BaseResource.Error(
                ErrorModel(
                    result.body()?.message.toString(),
                    result.body()?.type ?: "unknown_error"
                )
            )
        } else {
            Log.e(tag, "body # error " + getErrorBodyString(result))
            mapError(getErrorBodyString(result))
        }
    }

    /**
     * Returns the raw response without handleResult; the caller checks the status code and
     * consumes the body.
     */
    suspend fun downloadFile(url: String): Response<ResponseBody> {
        return api.downloadFile(url)
    }

    /**
     * Used only by refreshToken: emits Loading, then the mapped refresh-token result; exceptions
     * go to onExpiredError.
     */
    private fun expired() = flow {
        emit(BaseResource.Loading())

        val result = api.refreshToken()

        emit(
            handleResult(result)
        )
    }.catch { ex ->
        onExpiredError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * The four fields are passed positionally: email, password, confirmation, full name. Any
     * exception ends the flow with the Error from emitRegisterNewError.
     */
    fun registerNew(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        val result = api.registerUser(
            inputUserModel.mEmail,
            inputUserModel.mPassword,
            inputUserModel.mConfirmPassword,
            inputUserModel.mFullName
        )

        emit(
            handleResult(result)
        )
    }.catch { ex ->
        emitRegisterNewError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Sends the email and the OTP code; failures end in emitVerifyError's bare Error.
     */
    fun verify(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        val result = api.verifyUser(inputUserModel.mEmail, inputUserModel.mOTP)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        emitVerifyError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Asks again for the code for the given email; only mEmail is read from the model.
     */
    fun resend(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        val result = api.resendUser(inputUserModel.mEmail)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        emitResendError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * splashOpen collects this flow with ApiServiceSplashOpenCollector, which stores the user on
     * success.
     */
    fun getUserInfo() = flow {
        emit(BaseResource.Loading())

        val result = api.getUserInfo()
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleGetUserInfoError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun login(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        // Only email and password are read from the model here.
        val result = api.loginUser(inputUserModel.mEmail, inputUserModel.mPassword)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleLoginError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * The token string is passed to the endpoint unchanged.
     */
    fun loginGG(tokenGG: String) = flow {
        emit(BaseResource.Loading())

        val result = api.loginGoogleUser(tokenGG)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleLoginGgError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun sendCodeForgot(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        // First step of the forgot-password sequence; only the email is sent.
        val result = api.forgotPasswordSendCode(inputUserModel.mEmail)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        emitSendCodeForgotError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun verifyForgotPassword(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        // Sends the email together with the OTP received after sendCodeForgot.
        val result = api.verifyForgotPasswordUser(inputUserModel.mEmail, inputUserModel.mOTP)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        emitVerifyForgotPasswordError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun newPassword(inputUserModel: InputUserModel) = flow {
        emit(BaseResource.Loading())

        // Sends mKey instead of the email, plus the new password and its confirmation.
        val result = api.newPasswordUser(
            inputUserModel.mKey,
            inputUserModel.mPassword,
            inputUserModel.mConfirmPassword
        )
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleNewPasswordError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun updateInfo(newName: String, image: MultipartBody.Part?) = flow {
        emit(BaseResource.Loading())

        // The name is sent as a request-body part beside the optional avatar part.
        val fullName = newName.toRequestBodyString()
        val result = api.updateUserInfo(name = fullName, avatar = image)

        Log.e("NWRepository", "NWRepository updateInfo ${result.code()}")

        emit(
            handleResult(result)
        )
    }.catch { ex ->
        emitUpdateInfoError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun logout() = flow {
        emit(BaseResource.Loading())

        val result = api.logoutUser()
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleLogoutError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Reads AppPreferences.uuidr only when collected, so identifier(callback) stores the id before
     * collecting this flow.
     */
    fun identifier() = flow {
        emit(BaseResource.Loading())

        val uuid_r = AppPreferences.uuidr

        val result = api.identifier(uuid_r)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleIdentifierError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Exceptions are logged and replaced by a bare Error rather than going to a shared helper.
     */
    fun getBotInfo(botID: String) = flow {
        emit(BaseResource.Loading())
        val result = api.getBotInfo(botId = botID)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        Log.e(tag, "error call api getBotInfo ${ex.localizedMessage}")
        emit(BaseResource.Error())
    }.flowOn(Dispatchers.IO).cancellable()

    fun getBotFromTopic(
        isLoadingMore: Boolean,
        topicId: String,
        page: Int = 1
    ): Flow<BaseResource<ArrayList<BotModel>>> = flow {
        // fetchBotsFromTopic emits straight into this collector and gets the service through
        // this@ApiService.
        fetchBotsFromTopic(
            isLoadingMore,
            this@ApiService,
            topicId,
            page
        )
    }.catch { ex ->
        onGetBotFromTopicError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun searchBot(
        isLoadingMore: Boolean,
        keyword: String,
        page: Int = 1
    ): Flow<BaseResource<ArrayList<BotModel>>> = flow {
        // emitSearchBot emits Loading only when isLoadingMore is false, so paging calls get just
        // the result.
        emitSearchBot(
            this@ApiService,
            isLoadingMore,
            keyword,
            page
        )
    }.catch { ex ->
        emitSearchBotError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun addPoint(point: Int) = flow {
        emit(BaseResource.Loading())

        // Sends the point amount as given; failures go to onAddPointError.
        val result = api.addPoint(point = point)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        onAddPointError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun newChatWithBot(botId: String) = flow {
        emit(BaseResource.Loading())

        // Starts a chat tied to botId; exceptions end in handleNewChatWithBotError.
        val result = api.newChatWithBot(mBotId = botId)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        handleNewChatWithBotError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun createNewChat(
        service: String,
        model: String,
        type: String,
        botId: String? = null
    ) = flow {
        emit(BaseResource.Loading())

        // Only the service name is lowercased, e.g. "ServiceX" becomes "servicex"; model and type
        // are sent as given.
        val serviceResult = service.lowercase()
        val result = api.newChat(
            mService = serviceResult,
            mModel = model,
            mType = type,
            mBotId = botId
        )
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        onCreateNewChatError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun chatCompletions(
        message: String,
        files: List<String>? = null,
        maskPath: String? = null,
        type: String
    ) = flow {
        emit(BaseResource.Loading())

        // Phân tách logic xử lý files dựa trên loại chat và nội dung
        val fileParts: List<MultipartBody.Part> = processInputFiles(files, type)
        // Null when maskPath is null or names no existing file.
        val maskPart: MultipartBody.Part? = processMaskFile(maskPath)

        val messages = message.toRequestBodyString()
        // The signature is computed over the raw message string before it becomes a request body.
        val signature = CCApplication.appInstance.getSignature(message).toRequestBodyString()

        val isImageChat = type == ChatType.CHAT_IMAGE.value

        Log.e(tag, "chatCompletions call api isImageChat: $isImageChat, files: ${files?.size}, maskPath: $maskPath")

        // Image chat sends every part as files[] and no single file. Other types send at most the
        // first part as file and an empty list.
        val imageFiles = if (isImageChat) fileParts else emptyList()
        val singleFile = if (!isImageChat) fileParts.firstOrNull() else null

        val result = api.chatCompletions(
            message = messages,
            signature = signature,
            files = imageFiles,
            file = singleFile,
            mask = maskPart
        )

        emit(handleResult(result))
    }.catch { e ->
        onChatCompletionsError(e)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Xử lý files đầu vào dựa trên loại chat
     */
    private fun processInputFiles(files: List<String>?, chatType: String): List<MultipartBody.Part> {
        // Null or empty input yields an empty list, so no file part is sent.
        if (files.isNullOrEmpty()) return emptyList()

        val result = mutableListOf<MultipartBody.Part>()

        when (chatType) {
            ChatType.CHAT_IMAGE.value -> processImageChatFiles(files, result)
            else -> processRegularChatFile(files, result)
        }

        return result
    }

    /**
     * Xử lý files cho chat ảnh (có thể có nhiều files)
     */
    private fun processImageChatFiles(files: List<String>, resultList: MutableList<MultipartBody.Part>) {
        // Keeps input order; empty paths and paths with no existing file are skipped, and a
        // repeated path is added once per occurrence.
        files.forEach { filePath ->
            if (filePath.isEmpty()) return@forEach

            val file = File(filePath)
            if (file.exists()) {
                createMultipartBodyPart(file, "files[]", resultList)
            }
        }
    }

    /**
     * Xử lý file cho các loại chat khác (chỉ lấy file đầu tiên)
     */
    private fun processRegularChatFile(files: List<String>, resultList: MutableList<MultipartBody.Part>) {
        // Only the first entry is considered: for ["", "/a.png"] nothing is added, because the
        // empty first path stops the method.
        val filePath = files.firstOrNull() ?: return
        if (filePath.isEmpty()) return

        val file = File(filePath)
        if (file.exists()) {
            createMultipartBodyPart(file, "file", resultList)
        }
    }

    /**
     * Tạo MultipartBody.Part từ file
     */
    private fun createMultipartBodyPart(
        file: File,
        paramName: String,
        resultList: MutableList<MultipartBody.Part>
    ) {
        // Every file is labelled multipart/form-data, whatever its content, under the given form
        // field name.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData(paramName, file.name, requestBody)
        resultList.add(part)
    }

    /**
     * Xử lý file mask
     */
    private fun processMaskFile(maskPath: String?): MultipartBody.Part? {
        if (maskPath == null) return null

        // An empty path gives a File that does not exist, so it also returns null.
        val file = File(maskPath)
        if (!file.exists()) return null

        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("mask", file.name, requestBody)
    }

    fun getAiStore() = flow {
        emit(BaseResource.Loading())

        // Exceptions are logged and turned into a bare Error.
        val result = api.getAiStore()
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        Log.e(tag, "get ai store error: ${ex.localizedMessage}")
        emit(BaseResource.Error())
    }.flowOn(Dispatchers.IO).cancellable()

    // in app purchase
    fun createReceipt(receipt: String, signature: String) = flow {
        emit(BaseResource.Loading())

        // Receipt and signature strings are forwarded unchanged; there is no cancellable() in this
        // chain.
        val result = api.createReceipt(mReceipt = receipt, mSignature = signature)
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        onCreateReceiptError(ex)
    }.flowOn(Dispatchers.IO)


    fun openApp2(email: String, isVip: Int) = flow {
        // No Loading is emitted; the collector gets exactly one result, or one bare Error if the
        // call throws.
        val result = api.openApp2(
            mEmail = email,
            mIsVip = isVip
        )

        emit(
            handleResult(result)
        )
    }.catch { ex ->
        Log.e(tag, "error request api -> openApp: ${ex.localizedMessage}")
        emit(BaseResource.Error())
    }.flowOn(Dispatchers.IO)

    /**
     * Open-app handshake carrying the receipt and the user's ids; one result, no Loading.
     */
    fun openApp(receiptJson: String?, userData: String, androidReceipt: String?) = flow {
        // Either receipt may be null and is forwarded as is.
        val result = api.openApp(
            receiptJson = receiptJson,
            json = userData,
            androidReceipt = androidReceipt
        )

        emit(
            handleResult(result)
        )
    }.catch { ex ->
        Log.e(tag, "error request api -> openApp: ${ex.localizedMessage}")
        emit(BaseResource.Error())
    }.flowOn(Dispatchers.IO)

    fun getDefaultService() = flow {
        emit(BaseResource.Loading())

        // Emits Loading, then the mapped default-service result; exceptions become a bare Error.
        val result = api.defaultService()
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        Log.e(tag, "error request api -> getDefaultService: ${ex.localizedMessage}")
        emit(BaseResource.Error())
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Maps an error type to a recovery step and always ends by calling callback. The Boolean says
     * whether the caller is authenticated again, and the String carries an ApiErrorType value for
     * the caller to act on, or "" when there is nothing to report.
     */
    suspend fun tokenExpired(errorModel: ErrorModel?, callback: (authenticated: Boolean, value: String) -> Unit) {
        // A null error cannot be recovered: the callback gets false and "".
        if (errorModel == null) {
            callback(false, "")
            return
        }

        when (errorModel?.type) {
            ApiErrorType.TOKEN_EXPIRED.value -> {
                // Refreshes the token and forwards its result unchanged.
                refreshToken { authenticated, value -> callback(authenticated, value) }
            }
            ApiErrorType.REFRESH_TOKEN_EXPIRED.value, ApiErrorType.TOKEN_REQUIRE.value -> {
                // nếu không phải user đăng nhập thì CHECK lại ID lần nữa rồi mới đá về LOGIN
                if (User.email.isNotEmpty() || AppPreferences.idOfUser != 0) {
                    // Known users (email set or a non-zero id) are not re-identified; the caller
                    // gets USER_SESSION_EXPIRED.
                    callback(false, ApiErrorType.USER_SESSION_EXPIRED.value)
                } else {
                    // Guests have the stored token emptied, then get a fresh identifier result,
                    // with "" as the value.
                    AppPreferences.tokenNew = ""

                    identifier {
                        callback(it, "")
                    }
                }
            }

            ApiErrorType.EMPTY_POINT.value -> {
                // EMPTY_POINT and CONTENT_POLICY_VIOLATION are passed back as the value with
                // false, so the caller can react to each one.
                callback(false, ApiErrorType.EMPTY_POINT.value)
            }

            ApiErrorType.CONTENT_POLICY_VIOLATION.value -> {
                callback(false, ApiErrorType.CONTENT_POLICY_VIOLATION.value)
            }

            else -> callback(false, "")
        }
    }

    /**
     * Collects expired() and calls callback once for the SUCCESS or ERROR result. An emission with
     * any other status calls nothing.
     */
    private suspend fun refreshToken(callback: (authenticated: Boolean, value: String) -> Unit) {
        expired().collect { result ->
            if (result.status == ApiStatus.SUCCESS) {
                Log.e(tag, "refreshToken success")
                if (result.data != null) {
                    Log.e(tag, "refreshToken data != null")
                    // The new token is stored before the callback, so code run from the callback
                    // already reads it.
                    AppPreferences.tokenNew = result.data!!.token
                    callback(true, "")
                } else {
                    Log.e(tag, "refreshToken data null")
                    callback(false, "")
                }
            } else if (result.status == ApiStatus.ERROR) {
                Log.e(tag, "refreshToken failed error type = ${result.error?.type.toString()}")

                // An expired refresh token is handled like tokenExpired's REFRESH_TOKEN_EXPIRED
                // branch; every other error type gives false and "".
                if (result.error?.type == ApiErrorType.REFRESH_TOKEN_EXPIRED.value) {

                    // nếu không phải user đăng nhập thì CHECK lại ID lần nữa rồi mới đá về LOGIN
                    if (User.email.isNotEmpty() || AppPreferences.idOfUser != 0) {
                        callback(false, ApiErrorType.USER_SESSION_EXPIRED.value)
                    } else {
                        AppPreferences.tokenNew = ""

                        identifier {
                            callback(it, "")
                        }
                    }
                } else {
                    callback(false, "")
                }
            }
        }
    }

    /**
     * Decides whether the app can continue at startup. With no stored token it identifies as a
     * guest. With a token and a non-zero user id it succeeds at once, without any request.
     * Otherwise it loads the user info and lets the collector decide.
     */
    suspend fun splashOpen(onSuccess: () -> Unit, onFailed: (errorType: String) -> Unit) {
        if (AppPreferences.tokenNew.isEmpty()) {
            identifier {
                if (it) {
                    onSuccess()
                } else {
                    onFailed("")
                }
            }
        } else {
            if (AppPreferences.idOfUser != 0) {
                onSuccess()
            } else {
                // On error the collector runs tokenExpired, so an expired token can still end in
                // onSuccess.
                getUserInfo().collect(
                    ApiServiceSplashOpenCollector(onSuccess, this, onFailed)
                )
            }
        }
    }

    suspend fun identifier(callback: (authenticated: Boolean) -> Unit) {
        // A new random UUID is made only when none is stored, and it is saved before the request,
        // so later runs reuse the same id.
        val uuid_R = AppPreferences.uuidr.ifEmpty { UUID.randomUUID().toString() }
        AppPreferences.uuidr = uuid_R

        Log.e(tag, "identifier call api")
        // The no-argument identifier() flow reads the id just saved; IdentifierCollector receives
        // its results.
        identifier().collect(IdentifierCollector(callback))
    }

    // for IAP
    fun addPointCredits(point: Int, transactionID: String, unit: Int = 1) = flow {
        emit(BaseResource.Loading())

        // unit defaults to 1; the transaction id is sent with the point amount.
        val result = api.addPointTransaction(
            point = point,
            unit = unit,
            transactionId = transactionID
        )
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        onAddPointCreditsError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    fun checkRetrieveEntitlements() = flow {
        emit(BaseResource.Loading())

        // Emits Loading, then the mapped entitlements result; exceptions go to
        // onCheckRetrieveEntitlementsError.
        val result = api.retrieveEntitlements()
        emit(
            handleResult(result)
        )
    }.catch { ex ->
        onCheckRetrieveEntitlementsError(ex)
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Gọi API chuyển văn bản thành giọng nói, lưu file audio vào cache rồi trả về đường dẫn
     * */
    fun getTTSAI(
        content: String,
        completions: (path: String) -> Unit,
        failed: (ErrorModel) -> Unit
    ) {
        // enqueue returns at once and the result arrives through the callback object. Every branch
        // ends in exactly one call to completions or to failed.
        api.textToVoiceAI(content = content)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        // Every call writes to the same cache path, so each new result replaces
                        // the previous audio.
                        val outputFile = File(
                            CCApplication.appInstance.cacheDir,
                            "cache_audio_ai.mp3"
                        )

                        // Xóa file cũ nếu tồn tại
                        if (outputFile.exists()) {
                            try {
                                // A failed delete is only logged; FileOutputStream later truncates
                                // the existing file anyway.
                                val deleted = outputFile.delete()
                                if (!deleted) {
                                    Log.w(tag, "Cannot delete existing audio file")
                                }
                            } catch (e: SecurityException) {
                                Log.e(tag, "Security exception when deleting file: ${e.message}")
                                failed(
                                    ErrorModel(
                                        "Cannot access cache directory",
                                        "file_access_error"
                                    )
                                )
                                return
                            }
                        }

                        val responseBody = response.body()
                        if (responseBody != null) {
                            // Kiểm tra kích thước file (tùy chọn)
                            val contentLength = responseBody.contentLength()
                            // The limit is 52,428,800 bytes. An unknown length is -1 and passes
                            // here, so the limit is then enforced byte by byte in
                            // copyStreamWithProgress.
                            if (contentLength > 50 * 1024 * 1024) { // 50MB limit
                                Log.e(tag, "Audio file too large: $contentLength bytes")
                                failed(ErrorModel("Audio file too large", "file_size_error"))
                                return
                            }

                            val isWriteResponse = writeResponseBodyToDisk(responseBody, outputFile)
                            if (isWriteResponse) {
                                Log.d(tag, "getTTSAI response success")
                                completions.invoke(outputFile.path)
                            } else {
                                Log.e(tag, "getTTSAI failed to write file")
                                failed(
                                    ErrorModel(
                                        "Failed to save audio file",
                                        "file_write_error"
                                    )
                                )
                            }
                        } else {
                            Log.e(tag, "getTTSAI response body is null")
                            failed(ErrorModel("Empty response from server", "empty_response"))
                        }
                    } else {
                        Log.e(tag, "getTTSAI response not successful: ${response.code()}")
                        // The error JSON goes through mapError; missing message or type fall back
                        // to the fixed strings below.
                        val responseResult = getErrorBodyString(response)
                        val error = mapError<Any>(responseResult)
                        failed.invoke(
                            ErrorModel(
                                error.message ?: "Unknown server error",
                                error.type ?: "server_error"
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e(tag, "getTTSAI network failure: ${t.message}")
                    // The three exception types get fixed messages; any other uses its own
                    // message, or "Network error" when it has none.
                    val errorMessage = when (t) {
                        is SocketTimeoutException -> "Request timeout"
                        is UnknownHostException -> "No internet connection"
                        is ConnectException -> "Cannot connect to server"
                        else -> t.message ?: "Network error"
                    }
                    failed.invoke(ErrorModel(errorMessage, "network_error"))
                }
            })
    }

    /**
     * Ghi ResponseBody xuống file
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, file: File): Boolean {
        // Runs in order: precondition checks, stream copy, then a check of the written file. It
        // returns true only if all three pass.
        return try {
            // Kiểm tra điều kiện trước khi ghi
            if (!validateWriteConditions(body, file)) {
                return false
            }

            // Ghi file với stream management
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    copyStreamWithProgress(inputStream, outputStream, body.contentLength())
                }
            }

            // A zero-byte result counts as failure even though no exception was thrown.
            validateFileResult(file)

        } catch (exception: Exception) {
            handleWriteError(exception, file)
            // Any exception, including the size-limit IOException from the copy, deletes the
            // partial file through handleWriteError.
            false
        }
    }

    /**
     * Kiểm tra điều kiện trước khi ghi file
     */
    private fun validateWriteConditions(body: ResponseBody, file: File): Boolean {
        // Kiểm tra quyền ghi
        val parentDir = file.parentFile
        // With no parent directory the write-permission check is skipped.
        if (parentDir != null && !parentDir.canWrite()) {
            Log.e(tag, "Cannot write to directory: ${parentDir.path}")
            return false
        }

        // Kiểm tra dung lượng
        val contentLength = body.contentLength()
        // A length of 0 or -1 (unknown) skips the space check. Example: 2,000,000 bytes needs
        // 3,000,000 free. A null parent gives 0 free, so any known length fails.
        if (contentLength > 0) {
            val freeSpace = parentDir?.freeSpace ?: 0
            val requiredSpace = contentLength * 1.5 // Dự phòng 50%

            if (freeSpace < requiredSpace) {
                Log.e(tag, "Not enough disk space. Required: $requiredSpace, Available: $freeSpace")
                return false
            }
        }

        // Kiểm tra kích thước file quá lớn
        if (contentLength > 50 * 1024 * 1024) { // 50MB
            // Same 52,428,800-byte limit as getTTSAI; it is only reached when the length is known.
            Log.e(tag, "File size too large: $contentLength bytes")
            return false
        }

        return true
    }

    /**
     * Copy stream với progress tracking
     */
    private fun copyStreamWithProgress(
        inputStream: InputStream,
        outputStream: OutputStream,
        totalSize: Long
    ) {
        // Reads in 8192-byte chunks until read returns -1.
        val buffer = ByteArray(8192) // 8KB buffer
        var totalBytesRead = 0L
        var bytesRead: Int

        val startTime = System.currentTimeMillis()

        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
            totalBytesRead += bytesRead.toLong()

            // Log progress mỗi 1MB
            if (totalBytesRead % (1024 * 1024) == 0L) {
                // Logs only when the running total is an exact multiple of 1,048,576, e.g. after
                // 128 full reads; shorter reads can pass a boundary without a log. Speed uses
                // integer division: 3 MB in 1500 ms gives 3*1000/1500 = 2.
                val progress = if (totalSize > 0) (totalBytesRead * 100 / totalSize) else 0
                val elapsedTime = System.currentTimeMillis() - startTime
                val speed = if (elapsedTime > 0) (totalBytesRead / 1024 / 1024 * 1000 / elapsedTime) else 0

                Log.d(tag, "Download progress: ${progress}% (${totalBytesRead/1024/1024}MB/${totalSize/1024/1024}MB) - ${speed}MB/s")
            }

            // Kiểm tra không vượt quá giới hạn
            if (totalBytesRead > 50 * 1024 * 1024) { // 50MB
                // Also covers bodies of unknown length, which skip the checks before the copy; the
                // exception reaches writeResponseBodyToDisk's catch.
                throw IOException("File size exceeded limit during download")
            }
        }

        outputStream.flush()
    }

    /**
     * Validate kết quả ghi file
     */
    private fun validateFileResult(file: File): Boolean {
        // Success requires that the file exists and has more than zero bytes.
        return if (file.exists() && file.length() > 0) {
            Log.d(tag, "Audio file saved successfully: ${file.path}, size: ${file.length()} bytes")
            true
        } else {
            Log.e(tag, "File was not created properly")
            false
        }
    }

    /**
     * Xử lý error với cleanup
     */
    private fun handleWriteError(exception: Exception, file: File) {
        // The type only changes the log text; every case then deletes the file.
        when (exception) {
            is IOException -> {
                Log.e(tag, "IOException while writing file: ${exception.message}")
            }
            is SecurityException -> {
                Log.e(tag, "SecurityException while writing file: ${exception.message}")
            }
            else -> {
                Log.e(tag, "Unexpected error while writing file: ${exception.message}")
            }
        }

        // Cleanup file lỗi
        cleanupCorruptedFile(file)
    }

    /**
     * Cleanup file bị corrupt
     */
    private fun cleanupCorruptedFile(file: File) {
        // A missing file is a no-op; a failed or throwing delete is only logged.
        if (file.exists()) {
            try {
                val deleted = file.delete()
                if (deleted) {
                    Log.d(tag, "Cleaned up corrupted file: ${file.path}")
                } else {
                    Log.w(tag, "Failed to delete corrupted file: ${file.path}")
                }
            } catch (e: Exception) {
                Log.w(tag, "Cannot delete corrupted file: ${e.message}")
            }
        }
    }

    /**
     * Sends one streaming request and turns each non-empty line of the body into an emission. Text
     * chunks become ChatCompletionChunk, point lines update User.point without emitting, the
     * terminator emits chatCompletionChunkDone, and failures emit chatCompletionChunkFailed.
     * maskPath is only logged.
     */
    fun streamChat(message: String, filePath: String? = null, maskPath: String? = null) = flow {
        Log.e(tag, "streamChat call api ${filePath.isNullOrEmpty()}")

        var file: MultipartBody.Part? = null
        // A part is built only for a non-empty path.
        if (!filePath.isNullOrEmpty()) {
            val fileImage = File(filePath)
            val requestFile = fileImage.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            file = MultipartBody.Part.createFormData(
                "file", fileImage.name, requestFile
            )
        }

        Log.e(tag, "streamChat call api maskpath ${maskPath.isNullOrEmpty()}")

        val messages = message.toRequestBodyString()
        val signature =
            CCApplication.appInstance.getSignature(message).toRequestBodyString()

        try {
            // execute() blocks, which is acceptable here because flowOn moves this block to the IO
            // dispatcher.
            val response = apiStream.streamingChatCompletions(
                message = messages,
                signature = signature,
                file = file
            ).execute()

            if (response.isSuccessful) {
                val inputStream = response.body()?.byteStream()
                val br = inputStream?.bufferedReader()

                // If the body is null, br is null and readLine gives null at once, so nothing is
                // emitted and the flow just completes.
                br.use {
                    var line: String? = null
                    while (br?.readLine().also { line = it } != null) {
                        line?.let { currentLine ->
                            if (currentLine.isNotEmpty()) {
                                Log.d("Data:", currentLine)

                                // Drops the first five characters: "data: {...}" becomes "{...}"
                                // after trim. A line shorter than five characters throws, which
                                // the outer catch turns into one failed chunk and ends the stream.
                                val jsonString = currentLine.substring(5).trim()

                                // The terminator is matched by equality, so a text chunk that
                                // quotes "[DONE]" stays a text chunk. Reading still continues
                                // after it until readLine returns null.
                                if (jsonString.equals("[DONE]", ignoreCase = true)) {
                                    // The done chunk is emitted after a 50 ms delay.
                                    Log.e(tag, "read data from byteStream -done $jsonString")
                                    delay(50)
                                    emit(chatCompletionChunkDone)
                                } else if (jsonString.contains(
                                        "{\"point\":",
                                        ignoreCase = true
                                    )
                                ) {
                                    Log.e(tag, "point here")
                                    // Only the point value is used; nothing reaches the collector
                                    // for this line.
                                    val newPoint =
                                        Gson().fromJson(jsonString, ChatCompletionPoint::class.java)
                                    User.point = newPoint.point
                                } else {
                                    val data =
                                        Gson().fromJson(jsonString, ChatCompletionChunk::class.java)
                                    // Gson returns null for a blank payload such as the line
                                    // "data:", which gives a failed chunk while reading goes on.
                                    if (data != null) {
                                        // Each text chunk waits 15 ms, so a 200-chunk reply takes
                                        // at least 3 seconds to emit.
                                        delay(15)
                                        emit(data)
                                    } else {
                                        emit(chatCompletionChunkFailed(null))
                                    }
                                }
                            }
                        } ?: run {
                            Log.e(tag, "Error response value streaming line null")
                            emit(chatCompletionChunkFailed(null))
                        }
                    }
                }
            } else {
                // Only the first line of the error body is parsed. If that line is null, Gson
                // returns null and the failed chunk carries no error.
                val errorBody = response.errorBody()?.byteStream()
                val br = errorBody?.bufferedReader(Charsets.UTF_8)
                val value = br?.readLine()
                val error = Gson().fromJson(value, ErrorStreamChatModel::class.java)

                Log.e(tag, "Error response value: ${value.toString()}")
                emit(chatCompletionChunkFailed(error))
            }
        } catch (ex: Exception) {
            // Network or JSON exceptions end the flow with a single failed chunk rather than an
            // exception.
            Log.e(tag, "Error response value streaming: ${ex.localizedMessage}")
            emit(chatCompletionChunkFailed(null))
        }
    }.flowOn(Dispatchers.IO).cancellable()

    fun getImageBots(
        isLoadingMore: Boolean,
        page: Int = 1
    ): Flow<BaseResource<ArrayList<BotModel>>> = flow {
        // Re-emits everything from getImageBotsFlow; exceptions go to handleImageBotsError.
        emitAll(getImageBotsFlow(
            isLoadingMore,
            page
        ))
    }.catch { ex ->
        handleImageBotsError(ex)
    }.flowOn(Dispatchers.IO).cancellable()
}
