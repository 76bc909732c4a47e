/*
 * Retrofit interface for the art and speech endpoints, with a companion whose invoke builds a
 * configured implementation. Callers write PhotoNetwork(), call a method, then execute or enqueue
 * the returned Call, and its response body is parsed by the shared lenient Gson.
 */
package com.example.photoapp.network

import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.model.AudioRequest
import com.example.photoapp.model.DataArt
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface PhotoNetwork {
    /**
     * Retrofit leaves out null parts, so omitting prompt, seed_id or image drops that field. Ratio
     * defaults to "1:1", and style is read from remote config on each call that uses its default.
     */
    @Multipart
    @POST("api/v3/art")
    fun createArt(
        @Part("prompt") prompt: RequestBody?= null,
        @Part("ratio") ratio:RequestBody = "1:1".toRequestBody("text/plain".toMediaTypeOrNull()),
        @Part("seed_id") seedID: RequestBody? = null,
        @Part("style") style : RequestBody =  CCARemoteConfig.getStyleImage().toRequestBody("text/plain".toMediaTypeOrNull()),
        @Part image: MultipartBody.Part? = null
    ): Call<DataArt>

    @POST("api/art/{id}/fetch")
    fun fetchArt(
        @Path("id") id:Int = 59,
    ):Call<DataArt>

    /**
     * The leading slash resolves this path from the host root, ignoring any path in the base URL,
     * unlike the relative art paths.
     */
    @POST("/get_audio.php")
    fun textToSpeech(
        @Body value: AudioRequest,
        @Header("Content-Type") type:String = "application/json"
    ) : Call<ResponseBody>


    companion object{
        /** The photo-art API's address: the system property cca.photo.endpoint when set, else R.string.photo_api_endpoint (values/settings.xml). */
        private fun endPointApi() =
            System.getProperty("cca.photo.endpoint") ?: CCApplication.appContext.getString(R.string.photo_api_endpoint)

        // Lenient parsing accepts slightly malformed JSON instead of throwing.
        private val gson = GsonBuilder()
            .setLenient()
            .create()

        // Builds a fresh OkHttpClient and Retrofit on every invocation.
        operator fun invoke():PhotoNetwork{
            val okHttpClient = OkHttpClient.Builder()
                .callTimeout(75,TimeUnit.SECONDS)
                .connectTimeout(75,TimeUnit.SECONDS)
                .readTimeout(75,TimeUnit.SECONDS)
                .writeTimeout(75,TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().apply {
                    // BODY logs full headers and bodies of each request and response.
                    level = HttpLoggingInterceptor.Level.BODY
                })
                .build()
            // Retrofit's baseUrl throws unless the endpoint ends with a slash.
            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(endPointApi())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(PhotoNetwork::class.java)
        }
    }
}
