/*
 * Declares the HTTP endpoints the app calls through Retrofit: chat completions, account sign-up,
 * login and password reset, chat with an optional image, and text-to-speech. The companion's
 * invoke builds an OkHttp client with 60-second limits, points Retrofit at Config.endPointApi()
 * and returns a generated implementation. Each call to FTApi() builds a new client and Retrofit
 * instance. Form-encoded methods send key-value fields, multipart methods send separate parts, and
 * completions and textToSpeech send a Gson-serialized JSON body. Every method suspends and returns
 * a Response wrapper, so callers check the status code and body themselves.
 */
package com.example.cca.network

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.AudioContent
import com.example.cca.model.BodyRequest
import com.example.cca.model.BodyRequestTtS
import com.example.cca.model.ResponseUserModel
import com.example.cca.model.ResultUserModel
import com.example.cca.model.TextCompletions
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface FTApi {
    companion object {
        /**
         * Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
         * or single-quoted strings. Living in the companion, one instance serves every client
         * built here.
         */
        private val gson = GsonBuilder().setLenient().create()

        /**
         * As an operator invoke, this lets callers write FTApi() as if calling a constructor.
         */
        operator fun invoke(): FTApi {
            val client = OkHttpClient.Builder().apply {
                // callTimeout caps the whole call, while the other three limits apply to each
                // phase on its own. A call whose phases each stay under 60 seconds is still cut
                // off once their total reaches 60.
                callTimeout(60, TimeUnit.SECONDS)
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                val loggingInterceptor = HttpLoggingInterceptor().apply {
                    // NONE level keeps request and response bodies and headers out of the
                    // device log.
                    level = HttpLoggingInterceptor.Level.NONE
                }
                addInterceptor(loggingInterceptor)
            }.build()

            val retrofitBuilder = Retrofit.Builder()
                .apply {
                    client(client)
                    // The base URL is read once, when the instance is built. Retrofit rejects a
                    // base URL whose path does not end in a slash, and it resolves relative paths
                    // such as chat/completions against that base.
                    baseUrl(Config.endPointApi())
                    addConverterFactory(GsonConverterFactory.create(gson))
                }.build()

            return retrofitBuilder.create(FTApi::class.java)
        }
    }

    /**
     * messages is a single string, so the caller serializes the conversation before the call, and
     * max_tokens also travels as text. When time is null, Retrofit leaves that field out of the
     * form.
     */
    @POST("chat/completions")
    @FormUrlEncoded
    suspend fun completionsV2(
        @Field("timestamp") timestamp: String,
        @Field("signature") signature: String,
        @Field("model") model: String,
        @Field("max_tokens") max_tokens: String,
        @Field("messages") messages: String,
        @Field("os") os: String,
        @Field("vip") vip: String,
        @Field("app") app: String,
        @Field("time") time: Int?
    ): Response<TextCompletions>

    // The calls FTRepository makes: accounts (only logout and update_info name the user, by the
    // session token), the debug build's completions, the Gemini form, the first home's
    // completion and its text-to-speech.
    @FormUrlEncoded
    @POST("user/register")
    suspend fun register(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirmation") confirmPassword: String,
        @Field("name") fullName: String
    ): Response<ResultUserModel>

    /**
     * Unlike resend and the password-reset calls, verify returns the same model as the login
     * calls.
     */
    @FormUrlEncoded
    @POST("user/register/verify")
    suspend fun verify(@Field("email") email: String, @Field("verification_code") otp: String): Response<ResponseUserModel>

    @FormUrlEncoded
    @POST("user/register/resend")
    suspend fun resend(@Field("email") email: String): Response<ResultUserModel>

    @FormUrlEncoded
    @POST("user/forgot_password/send_code")
    suspend fun sendCode(@Field("email") email: String): Response<ResultUserModel>

    @FormUrlEncoded
    @POST("user/forgot_password/verify")
    suspend fun verifyForgotPassword(@Field("email") email: String, @Field("verification_code") otp: String): Response<ResultUserModel>

    /**
     * This step names the reset by key rather than by email.
     */
    @FormUrlEncoded
    @POST("user/forgot_password/new_password")
    suspend fun newPassword(
        @Field("key") key: String,
        @Field("password") password: String,
        @Field("password_confirmation") confirmPassword: String
    ): Response<ResultUserModel>

    @FormUrlEncoded
    @POST("user/login_email")
    suspend fun login(@Field("email") email: String, @Field("password") password: String): Response<ResponseUserModel>

    @FormUrlEncoded
    @POST("user/login_google")
    suspend fun loginGoogle(@Field("token") token: String): Response<ResponseUserModel>

    /**
     * A Kotlin default argument is evaluated at each call, so the header carries whatever token
     * AppPreferences holds at that moment.
     */
    @POST("user/logout")
    suspend fun logout(@Header("Authorization") key: String = "Bearer ${AppPreferences.token}"): Response<ResultUserModel>

    /**
     * Retrofit leaves out null parts, so a caller can send only a name, only an avatar, or both.
     * The avatar part has no name in the annotation because a MultipartBody.Part carries its own
     * headers.
     */
    @Multipart
    @POST("user/update_info")
    suspend fun updateInfo(
        @Part("name") name: RequestBody? = null,
        @Part avatar: MultipartBody.Part? = null,
        @Header("Authorization") key: String = "Bearer ${AppPreferences.token}"
    ): Response<ResultUserModel>

    /**
     * Takes the same fields as completionsV2 and posts them to a separate path.
     */
    @POST("chat/completions_test")
    @FormUrlEncoded
    suspend fun completionsV2TEST(
        @Field("timestamp") timestamp: String,
        @Field("signature") signature: String,
        @Field("model") model: String,
        @Field("max_tokens") max_tokens: String,
        @Field("messages") messages: String,
        @Field("os") os: String,
        @Field("vip") vip: String,
        @Field("app") app: String,
        @Field("time") time: Int?
    ): Response<TextCompletions>

    /** message is the one message beside an image, or else the whole conversation as JSON. */
    @Multipart
    @POST("chat/gemini")
    suspend fun completionsGemini(
        @Part("signature") signature: RequestBody?,
        @Part("max_tokens") max_tokens: RequestBody?,
        @Part("message") message: RequestBody?,
        @Part image: MultipartBody.Part?
    ): Response<TextCompletions>

    /**
     * Gson serializes BodyRequest as the JSON request body.
     */
    @POST("completions")
    suspend fun completions(@Body body: BodyRequest): Response<TextCompletions>

    /**
     * The key is appended to the URL as a query parameter, not sent as a header.
     */
    @POST("text_to_speech")
    suspend fun textToSpeech(@Body body: BodyRequestTtS, @Query("key") key: String): Response<AudioContent>
}
