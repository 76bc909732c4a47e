/*
 * Declares the Retrofit endpoints the app uses for email and Google login, registration and
 * password reset, app-start and receipt reporting, the bot catalog and search, chat creation and
 * completions, text-to-voice and profile updates, and builds the client that implements them.
 * Callers get an instance with ApiInterface(), which sets up an OkHttpClient with timeouts, header
 * logging and, on old Android versions, a custom TLS setup, then lets Retrofit generate the
 * implementation. Many methods fill the Authorization header, platform and other values through
 * Kotlin default arguments from AppPreferences, CCARemoteConfig and CCApplication, so these are
 * read on each call rather than when the client is built. All responses except text-to-voice are
 * parsed by Gson into BaseResource wrappers.
 */
package com.example.cca.network.network_new

import android.os.Build
import com.example.cca.CCApplication
import com.example.cca.common.toRequestBodyString
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.Config
import com.example.cca.network.api.TrustFactory
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.NewChatModel
import com.example.cca.model.network_model.ServiceModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.ResultModel
import com.example.cca.model.network_model.user.ResultUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.getTimezoneID
import com.google.gson.GsonBuilder
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path here starts with a slash, so Retrofit resolves it against the host root of
 * Config.endPointApi() and drops any path segment in that base URL.
 */
interface ApiInterface {
    /**
     * Besides the credentials, this sends AppPreferences.idOfGuest and the tokenNew bearer header,
     * both read at the moment of the call unless the caller passes them.
     */
    @FormUrlEncoded
    @POST("/api/user/login_email")
    suspend fun loginUser(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("guest_id") guestId: Int = AppPreferences.idOfGuest,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<DataUserModel>>

    @FormUrlEncoded
    @POST("/api/user/login_google")
    suspend fun loginGoogleUser(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("access_token") token: String,
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    @FormUrlEncoded
    @POST("/api/user/register")
    suspend fun registerUser(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirm: String,
        @Field("name") fullName: String,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<Any>>

    /**
     * This call and the verification and password-reset calls below send no Authorization header,
     * only form fields.
     */
    @FormUrlEncoded
    @POST("/api/user/register/resend")
    suspend fun resendUser(
        @Field("email") email: String,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<ResultUserModel>>

    @FormUrlEncoded
    @POST("/api/user/register/verify")
    suspend fun verifyUser(
        @Field("email") email: String,
        @Field("verification_code") code: String,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<DataUserModel>>

    @FormUrlEncoded
    @POST("/api/user/forgot_password/send_code")
    suspend fun sendCodeUser(
        @Field("email") email: String,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<Any>>

    @FormUrlEncoded
    @POST("/api/user/forgot_password/verify")
    suspend fun verifyForgotPasswordUser(
        @Field("email") email: String,
        @Field("verification_code") code: String,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<ResultModel>>

    @FormUrlEncoded
    @POST("/api/user/forgot_password/new_password")
    suspend fun newPasswordUser(
        @Field("key") key: String,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirm: String,
        @Field("platform") os : String = "android"
    ): Response<BaseResource<Any>>

    /**
     * The header uses tokenUser unless it is empty, then falls back to token; for example,
     * tokenUser "" and token "abc" give "Bearer abc". No body or platform field is sent.
     */
    @POST("/api/user/logout")
    suspend fun logoutUser(
        @Header("Authorization") key: String = "Bearer ${if (AppPreferences.tokenUser.isEmpty()) AppPreferences.token else AppPreferences.tokenUser}"
    ): Response<BaseResource<Any>>

    /**
     * The signature default can read receiptJson because Kotlin defaults may use earlier
     * parameters. A null or empty receipt yields an empty signature, and Retrofit omits the null
     * receipt and androidReceipt fields from the form. The app version is fixed at "7.6.0".
     */
    @FormUrlEncoded
    @POST("/api/open_app")
    suspend fun openApp(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("user_timezone") timezone: String = TimeZone.getDefault().id,
        @Field("receipt") receiptJson: String? = null,
        @Field("user_data") json: String,
        @Field("android_receipt") androidReceipt: String? = null,
        @Field("signature") signature: String = if (!receiptJson.isNullOrEmpty()) CCApplication.appInstance.getSignature(receiptJson) else "",
        @Field("version_app") version: String = "7.6.0",
        @Field("platform") os : String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * The uuid comes from AppPreferences.uuidr and is sent without any Authorization header.
     */
    @FormUrlEncoded
    @POST("/api/user/identifier")
    suspend fun identifier(
        @Field("uuid") uuid: String = AppPreferences.uuidr,
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * The email defaults to User.email as it stands at call time, so it is empty or stale if the
     * user data was not loaded first.
     */
    @FormUrlEncoded
    @POST("/api/user/google/create_receipt")
    suspend fun createReceipt(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("receipt") receipt: String,
        @Field("signature") signature: String,
        @Field("email") email : String = User.email,
        @Field("platform") platform : String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * {ver_api} is filled from CCARemoteConfig.getV6ApiVer() on each call, so a remote config
     * change moves this and the other versioned endpoints to a new path without rebuilding the
     * client.
     */
    @GET("/api/{ver_api}/general/services_v2")
    suspend fun defaultService(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") platform : String = "android"
    ): Response<BaseResource<ServiceModel>>

    @GET("/api/{ver_api}/general/bots")
    suspend fun getAiStore(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") platform : String = "android"
    ): Response<BaseResource<ArrayList<StoreAiModel>>>

    @GET("/api/{ver_api}/general/bot/{bot_id}")
    suspend fun getBotInfo(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Path("bot_id") botID : String,
        @Query("platform") os: String = "android"
    ): Response<BaseResource<BotModel>>

    /**
     * The page number is passed through unchanged, so the caller tracks which page comes next.
     */
    @GET("/api/{ver_api}/general/topic/{topic_id}/bots")
    suspend fun getBotFromTopic(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Path("topic_id") topicID : String,
        @Query("page") page : Int,
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") platform: String = "android"
    ): Response<BaseResource<ArrayList<BotModel>>>

    @GET("/api/{ver_api}/general/searchBot?")
    suspend fun searchBot(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("keyword") keyword : String,
        @Query("page") page : Int,
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") platform: String = "android"
    ): Response<BaseResource<ArrayList<BotModel>>>

    /**
     * The signature is derived from the service value, so a caller that overrides service gets a
     * matching default signature. A null botID is left out of the form.
     */
    @FormUrlEncoded
    @POST("/api/{ver_api}/general/chat")
    suspend fun newChat(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("service") service: String,
        @Field("model") model: String,
        @Field("type") type: String,
        @Field("bot_id") botID: String? = null,
        @Field("signature") signature: String = CCApplication.appInstance.getSignature(service),
        @Field("platform") os: String = "android"
    ): Response<BaseResource<NewChatModel>>

    @FormUrlEncoded
    @POST("/api/chat-bot/new")
    suspend fun newChatWithBot(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("bot_id") botId: String,
        @Field("platform") os: String = "android"
    ): Response<BaseResource<NewChatModel>>

    /**
     * Here Authorization is the first parameter and ver_api the second, the reverse of the other
     * versioned calls, so positional arguments must follow this order. files and mask carry no
     * part name, so each MultipartBody.Part must supply its own form-data name, and a null part is
     * skipped. chatID defaults to AppPreferences.newChatWithBot as a string, and x_price is read
     * from remote config at call time.
     */
    @Multipart
    @POST("/api/{ver_api}/general/chat/{chat_id}/completions")
    suspend fun chatCompletions(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Path("chat_id") chatID: String = "${AppPreferences.newChatWithBot}",
        @Part("message") messages: RequestBody,
        @Part("signature") signature: RequestBody,
        @Part files: MultipartBody.Part? = null,
        @Part mask: MultipartBody.Part? = null,
        @Part("version_app") version: RequestBody = toRequestBodyString("7.6.0"),
        @Part("x_price") xPrice: RequestBody = toRequestBodyString("${CCARemoteConfig.xPrice}"),
        @Part("platform") os: RequestBody = toRequestBodyString("android")
    ): Response<BaseResource<ChatModel>>

    /**
     * Not a suspend function: the returned Call sends nothing until the caller executes or
     * enqueues it, and its body is handed back raw, without Gson. Service, model and voice default
     * to "openai", "tts-1" and "alloy", and the signature is derived from the message text.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/direct/textToVoice")
    fun textToVoiceAI(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("service") service: String = "openai",
        @Field("model") model: String = "tts-1",
        @Field("voice") voice: String = "alloy",
        @Field("message") message: String,
        @Field("signature") signature: String = CCApplication.appInstance.getSignature(message),
        @Field("platform") os: String = "android"
    ): Call<ResponseBody>

    /**
     * Unlike most calls, this authorizes with tokenUser rather than tokenNew. A null name or
     * avatar is dropped from the request, so either can be updated alone.
     */
    @Multipart
    @POST("/api/user/update_info")
    suspend fun updateUserInfo(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenUser}",
        @Part("name") name: RequestBody? = null,
        @Part avatar: MultipartBody.Part? = null,
        @Part("platform") os: RequestBody = toRequestBodyString("android")
    ): Response<BaseResource<DataUserModel>>

    /**
     * The current tokenNew is sent as the bearer value to obtain a fresh DataUserModel.
     */
    @FormUrlEncoded
    @POST("/api/user/refresh_token")
    suspend fun refreshToken(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") platform: String = "android"
    ): Response<BaseResource<DataUserModel>>

    companion object {
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or single-quoted strings.
        private val gson = GsonBuilder()
            .setLenient()
            .create()
        // Each call builds a new OkHttpClient and Retrofit instance, since nothing here caches the
        // result.
        operator fun invoke(): ApiInterface {
            val clientBuilder = OkHttpClient.Builder()
            // Devices below Android N use the app's own socket factory and trust manager
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                // The returned pair gives the socket factory first and the trust manager second,
                // and OkHttp receives them in that order.
                TrustFactory.getTrustFactoryManager(context = CCApplication.appInstance).let {
                    clientBuilder.sslSocketFactory(
                        it.first,
                        it.second
                    )
                }
            }

            // The call timeout limits the whole call, so a 20 s connect followed by a 45 s read
            // still fails at 60 s even though neither step passes its own 60 s limit.
            clientBuilder.callTimeout(60, TimeUnit.SECONDS)
            clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
            clientBuilder.readTimeout(60, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(60, TimeUnit.SECONDS)

            val loggingInterceptor =
                HttpLoggingInterceptor().apply {
                    // HEADERS logs request and response lines and headers but never bodies, so
                    // message text and uploaded files stay out of the log.
                    level = HttpLoggingInterceptor.Level.HEADERS
                    // The Authorization value is masked in the log, so bearer tokens do not show
                    // up in it.
                    redactHeader("Authorization")
                }
            clientBuilder.addInterceptor(loggingInterceptor)

            return Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl(Config.endPointApi())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiInterface::class.java)
        }
    }
}
