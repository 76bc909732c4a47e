/*
 * Declares the Retrofit endpoints of the backend in four groups: account and purchase calls under
 * /api/user, catalogue data under the versioned /general path, chat and conversation calls, and
 * file calls. Most methods are suspend and return Response<BaseResource<T>>, so callers check the
 * HTTP result first and then unwrap data. deleteConversation, textToVoiceAI and
 * streamingChatCompletions return a Call that sends nothing until the caller executes or enqueues
 * it. The @Streaming methods hand back a raw ResponseBody that is read as it arrives rather than
 * buffered whole. The ver_api segment comes from CCARemoteConfig.getV6ApiVer() at call time,
 * except for tattoo and logo options (default v7.0) and textToVoice (fixed v1.0).
 */
package com.example.cca.network

import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.CheckPurchaseStatusResponse
import com.example.cca.model.network_model.ConversationDetailModel
import com.example.cca.model.network_model.ConversationModel
import com.example.cca.model.network_model.GenImageTemplate
import com.example.cca.model.network_model.GenerateTemplateResponse
import com.example.cca.model.network_model.LensPromptModel
import com.example.cca.model.network_model.NewChatModel
import com.example.cca.model.network_model.PurchaseIntentResponse
import com.example.cca.model.network_model.RetrieveEntitlementsModel
import com.example.cca.model.network_model.ServiceModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.model.network_model.SuggestionCategoryModel
import com.example.cca.model.network_model.TattooOptionsResponse
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.PointModel
import com.example.cca.model.network_model.user.ResultModel
import com.example.cca.model.network_model.user.ResultUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.model.ui_model.SuggestionModel
import com.example.cca.network.api.NetworkClient
import com.example.cca.thirdparty.getTimezoneID
import java.util.TimeZone
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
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
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's backend API, used through NetworkClient.apiInterface / streamingApiInterface (and
 * ApiInterface() / ApiInterface.streaming()). Defaults are evaluated per call, so the token and
 * preferences are read fresh each time. Every request carries platform=android and the bearer
 * token; chat, new-chat, receipt and text-to-voice requests carry a signature as well.
 */
interface ApiInterface {
    // ---------------------------------------------------------------- user

    @FormUrlEncoded
    @POST("/api/user/register")
    suspend fun registerUser(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirmation") confirmPassword: String,
        @Field("name") fullName: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<Any>>

    /**
     * Second step after registerUser: the email and the verification_code go back to the server.
     * Unlike register's untyped BaseResource<Any>, the answer carries the user data.
     */
    @FormUrlEncoded
    @POST("/api/user/register/verify")
    suspend fun verifyUser(
        @Field("email") email: String,
        @Field("verification_code") code: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * Asks again for a verification code for the same email; the answer is a ResultUserModel, not
     * user data.
     */
    @FormUrlEncoded
    @POST("/api/user/register/resend")
    suspend fun resendUser(
        @Field("email") email: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<ResultUserModel>>

    /**
     * A GET has no form body, so platform travels as a query parameter here and in the other GET
     * calls.
     */
    @GET("/api/user/info")
    suspend fun getUserInfo(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * guest_id defaults to AppPreferences.idOfGuest, read when the call is made, so the current
     * guest id goes along with the email login; the Google login below sends none.
     */
    @FormUrlEncoded
    @POST("/api/user/login_email")
    suspend fun loginUser(
        @Field("email") email: String,
        @Field("password") password: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("guest_id") guestId: Int = AppPreferences.idOfGuest,
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * access_token carries the Google token string; no guest_id or email field is sent with it.
     */
    @FormUrlEncoded
    @POST("/api/user/login_google")
    suspend fun loginGoogleUser(
        @Field("access_token") tokenGG: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * First step of password recovery; verifyForgotPasswordUser and then newPasswordUser follow,
     * in that order.
     */
    @FormUrlEncoded
    @POST("/api/user/forgot_password/send_code")
    suspend fun forgotPasswordSendCode(
        @Field("email") email: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<ResultUserModel>>

    /**
     * Answers with a ResultModel rather than user data; the password change itself is a separate
     * call.
     */
    @FormUrlEncoded
    @POST("/api/user/forgot_password/verify")
    suspend fun verifyForgotPasswordUser(
        @Field("email") email: String,
        @Field("verification_code") code: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<ResultModel>>

    /**
     * The form field named key is a caller value, not the bearer token; the Authorization header
     * is the parameter named auth, so passing a token as key sends it as a form field.
     */
    @FormUrlEncoded
    @POST("/api/user/forgot_password/new_password")
    suspend fun newPasswordUser(
        @Field("key") key: String,
        @Field("password") password: String,
        @Field("password_confirmation") confirmPassword: String,
        @Header("Authorization") auth: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<Any>>

    @FormUrlEncoded
    @POST("/api/user/logout")
    suspend fun logoutUser(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<Any>>

    /** Identifies the device by its uuid; sends no Authorization header. */
    @FormUrlEncoded
    @POST("/api/user/identifier")
    suspend fun identifier(
        @Field("uuid") uuid: String = AppPreferences.uuidr,
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * Sends the current token as the bearer value and answers with user data.
     */
    @FormUrlEncoded
    @POST("/api/user/refresh_token")
    suspend fun refreshToken(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /** Null parts are left out, so name and avatar can be updated separately. */
    @Multipart
    @POST("/api/user/update_info")
    suspend fun updateUserInfo(
        @Part("name") name: RequestBody? = null,
        @Part avatar: MultipartBody.Part? = null,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Part("platform") os: RequestBody = "android".toRequestBody()
    ): Response<BaseResource<DataUserModel>>

    /**
     * receipt and signature are both supplied by the caller, unlike openApp, which derives its
     * signature itself; email defaults to User.getEmail(), read per call.
     */
    @FormUrlEncoded
    @POST("/api/user/google/create_receipt")
    suspend fun createReceipt(
        @Field("receipt") mReceipt: String,
        @Field("signature") mSignature: String,
        @Field("email") email: String = User.getEmail(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /** The signature covers the receipt JSON; user_data is {"user_email","user_id","guest_id"}. */
    @FormUrlEncoded
    @POST("/api/open_app")
    suspend fun openApp(
        @Field("receipt") receiptJson: String? = null,
        @Field("user_data") json: String,
        @Field("android_receipt") androidReceipt: String? = null,
        @Field("signature") signature: String = if (!receiptJson.isNullOrEmpty()) CCApplication.appInstance.getSignature(receiptJson) else "",
        @Field("user_timezone") timezone: String = TimeZone.getDefault().id,
        @Field("version_app") version: String = "7.6.0",
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * Posts to /api/user/open_app, a different path from openApp above. It reports email and VIP
     * state as an Int instead of a receipt, and version_app is a fixed default string.
     */
    @FormUrlEncoded
    @POST("/api/user/open_app")
    suspend fun openApp2(
        @Field("email") mEmail: String,
        @Field("is_vip") mIsVip: Int,
        @Field("user_timezone") timezone: String = TimeZone.getDefault().id,
        @Field("version_app") version: String = "7.6.0",
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * The client states its VIP flag as an Int field; the answer is the user data.
     */
    @FormUrlEncoded
    @POST("/api/user/check_status_subscription")
    suspend fun checkStatusSubscription(
        @Field("is_vip") isVip: Int,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<DataUserModel>>

    /**
     * Answers with a list of RetrieveEntitlementsModel, the same type that
     * SubscriptionHandler.processSubscriptionData accepts.
     */
    @GET("/api/user/retrieve_entitlements")
    suspend fun retrieveEntitlements(
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<RetrieveEntitlementsModel>>>

    /**
     * The answer's data is typed as a list of DataUserModel, not a single user.
     */
    @FormUrlEncoded
    @POST("/api/user/add_point")
    suspend fun addPoint(
        @Field("point") point: Int,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<DataUserModel>>>

    /**
     * Unlike addPoint, this also sends a unit and a transaction_id, and answers with a PointModel.
     */
    @FormUrlEncoded
    @POST("/api/user/add_point_transaction")
    suspend fun addPointTransaction(
        @Field("point") point: Int,
        @Field("unit") unit: Int,
        @Field("transaction_id") transactionId: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<PointModel>>

    /**
     * Opens a purchase intent for one product id; checkPurchaseStatus below takes a
     * purchase_intent_id to ask about one.
     */
    @FormUrlEncoded
    @POST("/api/user/purchase_intent")
    suspend fun purchaseIntent(
        @Field("product_id") productId: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<PurchaseIntentResponse>>

    /**
     * purchase_intent_id goes in the query string, since a GET has no body.
     */
    @GET("/api/user/purchase_status")
    suspend fun checkPurchaseStatus(
        @Query("purchase_intent_id") purchaseIntentId: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<CheckPurchaseStatusResponse>>

    /**
     * All parts, platform included, are RequestBody values the caller builds; unlike the other
     * calls, platform has no default here.
     */
    @Multipart
    @POST("/api/user/device_token")
    suspend fun registerDeviceToken(
        @Part("token") token: RequestBody,
        @Part("device_info") deviceInfo: RequestBody,
        @Part("platform") platform: RequestBody,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}"
    ): Response<BaseResource<Any>>

    // ---------------------------------------------------------------- general data

    @GET("/api/{ver_api}/general/services_v2")
    suspend fun defaultService(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ServiceModel>>

    /**
     * lang and ver_api defaults are evaluated on each call, so a change in remote config shows up
     * on the next request without rebuilding the client.
     */
    @GET("/api/{ver_api}/general/bots")
    suspend fun getAiStore(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<StoreAiModel>>>

    /**
     * bot_id comes first and has no default, so getBotInfo(id) works positionally while the
     * version stays at its default.
     */
    @GET("/api/{ver_api}/general/bot/{bot_id}")
    suspend fun getBotInfo(
        @Path("bot_id") botId: String,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<BotModel>>

    /**
     * page comes after the defaulted verApi, so Kotlin callers must pass page by name; a
     * positional second argument would fill verApi.
     */
    @GET("/api/{ver_api}/general/topic/{topic_id}/bots")
    suspend fun getBotFromTopic(
        @Path("topic_id") topicId: String,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Query("page") page: Int,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<BotModel>>>

    /**
     * keyword and page both follow the defaulted verApi, so they must be passed by name.
     */
    @GET("/api/{ver_api}/general/searchBot")
    suspend fun searchBot(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<BotModel>>>

    /**
     * Same ordering as searchBot: page has to be a named argument.
     */
    @GET("/api/{ver_api}/general/image_bots")
    suspend fun getImageBots(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Query("page") page: Int,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<BotModel>>>

    /**
     * Takes no page parameter, so one response holds the whole list.
     */
    @GET("/api/{ver_api}/general/council_bots")
    suspend fun getCouncilBots(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<BotModel>>>

    /**
     * category must be passed by name. A null limit is left out of the query string by Retrofit,
     * so the server's own default applies.
     */
    @GET("/api/{ver_api}/general/suggestions")
    suspend fun getSuggestions(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Query("category") category: String,
        @Query("limit") limit: Int? = null,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<SuggestionModel>>>

    /**
     * Returns only the categories; getSuggestionCategoriesAll below returns them with their
     * suggestions.
     */
    @GET("/api/{ver_api}/general/suggestion_categories")
    suspend fun getSuggestionCategories(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<SuggestionCategoryModel>>>

    /** Like getSuggestionCategories, with each category's suggestions filled in. */
    @GET("/api/{ver_api}/general/suggestion_categories_all")
    suspend fun getSuggestionCategoriesAll(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String = getTimezoneID(),
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<SuggestionCategoryModel>>>

    /** The first page, or the page that a next_page_url from an earlier page names. */
    suspend fun getTemplatesGenImage(nextPageUrl: String? = null): Response<BaseResource<ArrayList<GenImageTemplate>>> =
        getTemplatesGenImageLoadMore(nextPageUrl ?: "/api/${CCARemoteConfig.getV6ApiVer()}/general/gen_image_templates?lang=${getTimezoneID()}")

    /** url is the next_page_url of the server (or its path with query). */
    @GET
    suspend fun getTemplatesGenImageLoadMore(
        @Url url: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<GenImageTemplate>>>

    /**
     * A null template_id part is left out of the request; the image part is required. In a
     * multipart request, platform has to be a RequestBody part.
     */
    @Multipart
    @POST("/api/{ver_api}/general/gen_image_templates/generate")
    suspend fun generateTemplateImage(
        @Part("template_id") template_id: RequestBody?,
        @Part image: MultipartBody.Part,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Part("platform") os: RequestBody = "android".toRequestBody()
    ): Response<BaseResource<GenerateTemplateResponse>>

    /**
     * Unlike the other catalogue calls, lang has no default here and must be passed by name, after
     * verApi.
     */
    @GET("/api/{ver_api}/general/lens_prompts")
    suspend fun getLensPrompts(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Query("lang") lang: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<LensPromptModel>>>

    /**
     * ver_api defaults to a fixed v7.0 rather than the remote-config version. lang follows the
     * defaulted key, so it must be named.
     */
    @GET("/api/{ver_api}/general/tattoo_options")
    suspend fun getTattooOptions(
        @Path("ver_api") verApi: String = "v7.0",
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") lang: String,
        @Query("platform") os: String = "android"
    ): Response<BaseResource<TattooOptionsResponse>>

    /**
     * Shares TattooOptionsResponse and the fixed v7.0 default with the tattoo call; its language
     * parameter fills the lang query.
     */
    @GET("/api/{ver_api}/general/logo_options")
    suspend fun getLogoOptions(
        @Path("ver_api") verApi: String = "v7.0",
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("lang") language: String,
        @Query("platform") os: String = "android"
    ): Response<BaseResource<TattooOptionsResponse>>

    // ---------------------------------------------------------------- chats

    /** The signature covers only the service value; a null bot_id is left out. */
    @FormUrlEncoded
    @POST("/api/{ver_api}/general/chat")
    suspend fun newChat(
        @Field("service") mService: String,
        @Field("model") mModel: String,
        @Field("type") mType: String,
        @Field("bot_id") mBotId: String? = null,
        @Field("signature") signature: String = CCApplication.appInstance.getSignature(mService),
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<NewChatModel>>

    /**
     * Unversioned path outside /general, and no signature field, unlike newChat.
     */
    @FormUrlEncoded
    @POST("/api/chat-bot/new")
    suspend fun newChatWithBot(
        @Field("bot_id") mBotId: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<NewChatModel>>

    /**
     * Completion in the chat named by AppPreferences.newChatWithBot (ApiService). Image chats send
     * their files as "files[]", other chats one "file".
     */
    @Multipart
    @POST("/api/{ver_api}/general/chat/{chat_id}/completions")
    suspend fun chatCompletions(
        @Part("message") message: RequestBody?,
        @Part("signature") signature: RequestBody?,
        @Part files: List<MultipartBody.Part>,
        @Part file: MultipartBody.Part?,
        @Part mask: MultipartBody.Part?,
        @Path("chat_id") chatID: String = "${AppPreferences.newChatWithBot}",
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Part("version_app") version: RequestBody = "7.6.0".toRequestBody(),
        @Part("x_price") xPrice: RequestBody = "${CCARemoteConfig.xPrice}".toRequestBody(),
        @Part("platform") os: RequestBody = "android".toRequestBody()
    ): Response<BaseResource<ChatModel>>

    /** Server-sent-event form of the call above (ApiService.streamChat). */
    @Streaming
    @Multipart
    @POST("/api/{ver_api}/general/chat/{chat_id}/completions")
    fun streamingChatCompletions(
        @Part("message") message: RequestBody?,
        @Part("signature") signature: RequestBody?,
        @Part file: MultipartBody.Part?,
        @Part("stream") stream: RequestBody = "true".toRequestBody(),
        @Path("chat_id") chatID: String = "${AppPreferences.newChatWithBot}",
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Part("version_app") version: RequestBody = "7.6.0".toRequestBody(),
        @Part("platform") os: RequestBody = "android".toRequestBody()
    ): Call<ResponseBody>

    /**
     * Completion with the chat, bot and tool named in the request (ChatRepository). The body is
     * BaseResource<ChatModel> JSON, read raw by the caller.
     */
    @Multipart
    @POST("/api/{ver_api}/general/chat/completions")
    suspend fun chatCompletions(
        @Part("chat_id") chatId: RequestBody?,
        @Part("model") model: RequestBody?,
        @Part("service") service: RequestBody?,
        @Part("bot_id") botId: RequestBody?,
        @Part("message") prompt: RequestBody?,
        @Part("signature") signature: RequestBody?,
        @Part images: List<MultipartBody.Part>,
        @Part file: MultipartBody.Part?,
        @Part mask: MultipartBody.Part?,
        @Part("tool_type") type: RequestBody?,
        @Part("preset") preset: RequestBody? = null,
        @Part("tattoo_style") tattooStyle: RequestBody? = null,
        @Part("tattoo_palette") tattooPalette: RequestBody? = null,
        @Part("tattoo_position") tattooPosition: RequestBody? = null,
        @Part("logo_color") logoColor: RequestBody? = null,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Part("version_app") version: RequestBody = "7.6.0".toRequestBody(),
        @Part("platform") os: RequestBody = "android".toRequestBody()
    ): Response<ResponseBody>

    /** Server-sent-event form of the call above (streaming client, ChatRepositoryStreamChat*). */
    @Streaming
    @Multipart
    @POST("/api/{ver_api}/general/chat/completions")
    suspend fun chatCompletions(
        @Part("chat_id") chatID: RequestBody?,
        @Part("model") model: RequestBody?,
        @Part("service") service: RequestBody?,
        @Part("bot_id") botID: RequestBody?,
        @Part("message") message: RequestBody?,
        @Part("signature") signature: RequestBody?,
        @Part file: MultipartBody.Part?,
        @Part("stream") streaming: RequestBody?,
        @Part("tool_type") toolType: RequestBody?,
        @Part("preset") preset: RequestBody? = null,
        @Part("tattoo_style") tattooStyle: RequestBody? = null,
        @Part("tattoo_palette") tattooPalette: RequestBody? = null,
        @Part("logo_color") logoColor: RequestBody? = null,
        @Part("tattoo_position") tattooPosition: RequestBody? = null,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Part("version_app") version: RequestBody = "7.6.0".toRequestBody(),
        @Part("platform") os: RequestBody = "android".toRequestBody()
    ): Response<ResponseBody>

    /** AI Battle: a JSON CouncilRaiseRequest, answered with server-sent BattleStreamChunk lines. */
    @Streaming
    @POST("/api/{ver_api}/general/council/raise")
    suspend fun councilRaise(
        @Body body: RequestBody,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<ResponseBody>

    /**
     * A null page is left out of the query, which asks for the first page; later pages go through
     * getConversationsLoadMore with the server's next_page_url.
     */
    @GET("/api/{ver_api}/general/conversations")
    suspend fun getConversations(
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Query("page") page: Int? = null,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<ConversationModel>>>

    /** nextPage is the path (with query) of the server's next_page_url. */
    @GET
    suspend fun getConversationsLoadMore(
        @Url nextPage: String,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ArrayList<ConversationModel>>>

    /**
     * chat_id is the first, undefaulted parameter, so it can be passed positionally.
     */
    @GET("/api/{ver_api}/general/conversation/{chat_id}")
    suspend fun getConversationDetail(
        @Path("chat_id") chatId: String,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Query("platform") os: String = "android"
    ): Response<BaseResource<ConversationDetailModel>>

    /**
     * Renames the conversation through the name field; the Kotlin parameter is spelled namme.
     */
    @FormUrlEncoded
    @POST("/api/{ver_api}/general/conversation/{chat_id}/update")
    suspend fun updateConversation(
        @Path("chat_id") chatId: String,
        @Field("name") namme: String,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Response<BaseResource<Any>>

    /**
     * Not suspend: the returned Call sends nothing until the caller executes or enqueues it, and
     * its result is handled there.
     */
    @FormUrlEncoded
    @POST("/api/{ver_api}/general/conversation/{chat_id}/delete")
    fun deleteConversation(
        @Path("chat_id") chatId: String,
        @Path("ver_api") verApi: String = CCARemoteConfig.getV6ApiVer(),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Call<BaseResource<Any>>

    // ---------------------------------------------------------------- files

    /** The signature is derived from the message text; the answer is the audio bytes (mp3). */
    @FormUrlEncoded
    @POST("/api/v1.0/direct/textToVoice")
    fun textToVoiceAI(
        @Field("message") content: String,
        @Field("service") service: String = "openai",
        @Field("model") model: String = "tts-1",
        @Field("voice") voice: String = "alloy",
        @Field("signature") signature: String = CCApplication.appInstance.getSignature(content),
        @Header("Authorization") key: String = "Bearer ${AppPreferences.tokenNew}",
        @Field("platform") os: String = "android"
    ): Call<ResponseBody>

    /** Any full URL, such as a generated image. */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>

    /**
     * ApiInterface() reads like a constructor but builds nothing; it returns whatever
     * NetworkClient.apiInterface holds.
     */
    companion object {
        operator fun invoke(): ApiInterface = NetworkClient.apiInterface

        // Returns NetworkClient.streamingApiInterface; the streaming chatCompletions overload is
        // documented above as going through this client.
        fun streaming(): ApiInterface = NetworkClient.streamingApiInterface
    }
}
