package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ChatModel
import com.google.gson.reflect.TypeToken

/**
 * Custom TypeToken implementation to help with Gson deserialization
 */
class ChatCompletionsResponseTypeToken internal constructor() : TypeToken<BaseResource<ChatModel>>()
