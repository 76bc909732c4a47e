/*
 * Declares Retrofit calls to an Ollama server: listing installed models, plus chat completions
 * either streamed or parsed whole.
 */
package com.example.cca.network.ollama

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming

interface OllamaApiService {
    @GET("api/tags")
    suspend fun listModels(): Response<OllamaTagsResponse>

    @Streaming
    @POST("v1/chat/completions")
    suspend fun chatCompletionStream(@Body request: OllamaChatRequest): Response<ResponseBody>

    @POST("v1/chat/completions")
    suspend fun chatCompletion(@Body request: OllamaChatRequest): Response<OllamaChatResponse>
}
