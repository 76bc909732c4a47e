/*
 * Builds and caches two Retrofit clients for the Ollama API, one for ordinary requests and one
 * with a longer call limit for streaming, both aimed at the same base URL. Each getter resolves
 * the URL from the saved discovered value, falling back to the configuration, and rebuilds both
 * clients when the URL has changed or invalidate has cleared them. Every access to the cache is
 * synchronized on the object.
 */
package com.example.cca.network.ollama

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object OllamaNetworkClient {

    private var cachedApi: OllamaApiService? = null
    private var cachedStreamApi: OllamaApiService? = null
    private var cachedBaseUrl: String = ""

    @Synchronized
    fun getApi(): OllamaApiService {
        val url = resolveBaseUrl()
        if (url != cachedBaseUrl || cachedApi == null) {
            rebuildClients(url)
        }
        return cachedApi!!
    }

    @Synchronized
    fun getStreamApi(): OllamaApiService {
        val url = resolveBaseUrl()
        if (url != cachedBaseUrl || cachedStreamApi == null) {
            rebuildClients(url)
        }
        return cachedStreamApi!!
    }

    @Synchronized
    fun invalidate() {
        cachedApi = null
        cachedStreamApi = null
        cachedBaseUrl = ""
    }

    /**
     * Both clients are replaced together so they always share cachedBaseUrl.
     */
    private fun rebuildClients(url: String) {
        cachedBaseUrl = url
        cachedApi = createClient(isStreaming = false, baseUrl = url)
        cachedStreamApi = createClient(isStreaming = true, baseUrl = url)
    }

    private fun resolveBaseUrl(): String {
        val discovered = AppPreferences.ollamaDiscoveredUrl
        return if (discovered.isEmpty()) Config.ollamaBaseUrl() else discovered
    }

    private fun createClient(isStreaming: Boolean, baseUrl: String): OllamaApiService {
        val builder = OkHttpClient.Builder()

        if (isStreaming) {
            // No connect timeout is set here, so OkHttp's default applies, while the ten-minute
            // call limit caps a whole streamed response.
            builder.callTimeout(10, TimeUnit.MINUTES)
            builder.readTimeout(180, TimeUnit.SECONDS)
            builder.writeTimeout(30, TimeUnit.SECONDS)
        } else {
            builder.callTimeout(180, TimeUnit.SECONDS)
            builder.readTimeout(180, TimeUnit.SECONDS)
            builder.connectTimeout(180, TimeUnit.SECONDS)
            builder.writeTimeout(180, TimeUnit.SECONDS)
        }

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(logging)

        // Lenient parsing lets Gson accept slightly malformed JSON from the server.
        val gson = GsonBuilder().setLenient().create()

        return Retrofit.Builder()
            .client(builder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(OllamaApiService::class.java)
    }
}
