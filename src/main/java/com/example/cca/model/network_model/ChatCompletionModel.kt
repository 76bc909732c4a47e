package com.example.cca.model.network_model

import java.io.Serializable

/**
 * The model that answered a chat: sent as its own stream line ({"model":..,"name":..}) and as
 * model_data of a completion.
 */
data class ChatCompletionModel(
    val name: String = "",
    val model: String = "",
    val icon: String = "",
    val point: Int = 0
) : Serializable
