package com.example.cca.network

import com.example.cca.manager.Config
import com.example.cca.model.TextCompletions
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import n4.b1_2
import n4.z0_2
import o4.a_2
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import p4.c
import p4.e_2
import p4.o_2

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

            val retrofitBuilder = b1_2()
                .apply {
                    d(client)
                    b(Config.endPointApi())
                    // Lenient Gson lets slightly malformed JSON replies parse instead of failing
                    // the call.
                    a(a_2.c(gson))
                }.c()

            return retrofitBuilder.b(FTApi::class.java)
        }
    }

    /**
     * Form-encoded post; every field, even max_tokens and vip, is sent as a string.
     */
    @o_2("chat/completions")
    @e_2
    suspend fun completionsV2(
        @c("timestamp") timestamp: String,
        @c("signature") signature: String,
        @c("model") model: String,
        @c("max_tokens") maxToken: String,
        @c("messages") messages: String,
        @c("os") os: String,
        @c("vip") vip: String,
        @c("app") app: String
    ): z0_2<TextCompletions>
}
