/*
 * Builds two lazily created Retrofit ApiInterface instances from one shared routine, which differ
 * in timeouts and in whether response converters are installed. Each lazy property builds its own
 * OkHttpClient on first access and keeps it for the life of the process. Below API level N the
 * routine swaps in the SSL socket factory and trust manager from TrustFactory.
 */
package com.example.cca.network.api

import android.os.Build
import com.example.cca.CCApplication
import com.example.cca.manager.Config
import com.example.cca.network.ApiInterface
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object NetworkClient {

    /** Normal requests: finite timeouts. */
    val apiInterface: ApiInterface by lazy { createClient(isStreaming = false) }

    /**
     * Streaming requests: longer overall call timeout and no converter factories.
     */
    val streamingApiInterface: ApiInterface by lazy {
        createClient(isStreaming = true)
    }

    private fun createClient(isStreaming: Boolean): ApiInterface {
        val okHttpClient = OkHttpClient.Builder()

        // Build.VERSION_CODES.N is API 24, so only older devices get the custom trust store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val trustFactory = TrustFactory.getTrustFactoryManager(CCApplication.appInstance)
            okHttpClient.sslSocketFactory(trustFactory.first, trustFactory.second)
        }

        if (isStreaming) {
            // Streams may run long: 120 min for the whole call, 120 s between reads/writes.
            okHttpClient.callTimeout(120, TimeUnit.MINUTES)
            // connectTimeout is not set here, so the streaming client keeps OkHttp's default
            // connect timeout.
            okHttpClient.readTimeout(120, TimeUnit.SECONDS)
            okHttpClient.writeTimeout(120, TimeUnit.SECONDS)
        } else {
            // callTimeout bounds the whole call, including reading the body, so a non-streaming
            // request fails after 240 s even if data is still arriving.
            okHttpClient
                .callTimeout(240, TimeUnit.SECONDS)
                .readTimeout(240, TimeUnit.SECONDS)
                .connectTimeout(240, TimeUnit.SECONDS)
                .writeTimeout(240, TimeUnit.SECONDS)
        }

        // Logging interceptor, currently disabled.
        val interceptor = HttpLoggingInterceptor()

        // Raising this level turns on logging for both clients, because both pass through this
        // routine.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        okHttpClient.addInterceptor(interceptor)

        // Config.endPointApi() is read once, on first access of each lazy property, and later
        // changes to it do not reach an instance already built.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient.build())
            .baseUrl(Config.endPointApi())

        // Scalars + Gson converters only for non-streaming endpoints
        if (!isStreaming) {
            val gson = GsonBuilder()
                .setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .create()

            // Retrofit tries converter factories in the order they are added, so Scalars handles
            // String and primitive types before Gson, which would otherwise accept every type.
            retrofit
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
        }

        // Without converters, the streaming interface's methods can only use types Retrofit
        // converts by itself, such as ResponseBody.
        return retrofit.build().create(ApiInterface::class.java)
    }
}
