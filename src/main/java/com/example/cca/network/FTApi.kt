package com.example.cca.network

import com.example.cca.manager.Config
import com.example.cca.model.TextCompletions
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FTApi {
    companion object {
        private val gson = GsonBuilder().setLenient().create()

        /**
         * Builds a new client and service on every call; callers reuse the returned instance to
         * share connections.
         */
        operator fun invoke(): FTApi {
            val client = OkHttpClient.Builder().apply {
                // Call timeout bounds the whole exchange, so the connect, write and read limits
                // below cannot add past 60 seconds.
                callTimeout(60, TimeUnit.SECONDS)
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                val loggingInterceptor = HttpLoggingInterceptor().apply {
                    // BODY level logs full request and response bodies, including the signature
                    // and message fields.
                    level = HttpLoggingInterceptor.Level.BODY
                }
                addInterceptor(loggingInterceptor)
            }.build()

            val retrofitBuilder = Retrofit.Builder()
                .apply {
                    client(client)
                    baseUrl(Config.endPointApi())
                    // Lenient Gson lets slightly malformed JSON replies parse instead of failing
                    // the call.
                    addConverterFactory(GsonConverterFactory.create(gson))
                }.build()

            return retrofitBuilder.create(FTApi::class.java)
        }
    }

    /**
     * Form-encoded post; every field, even max_tokens and vip, is sent as a string.
     */
    @POST("chat/completions")
    @FormUrlEncoded
    suspend fun completionsV2(
        @Field("timestamp") timestamp: String,
        @Field("signature") signature: String,
        @Field("model") model: String,
        @Field("max_tokens") maxToken: String,
        @Field("messages") messages: String,
        @Field("os") os: String,
        @Field("vip") vip: String,
        @Field("app") app: String
    ): Response<TextCompletions>
}
