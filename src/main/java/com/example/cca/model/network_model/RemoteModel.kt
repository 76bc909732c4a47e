/*
 * Plain data holder for configuration values, and every property has a default, so an instance can
 * be built with any fields left out.
 */
package com.example.cca.model.network_model

data class RemoteModel(
    val api_key: String = "",
    val model: String = "",
    val prompt: String = "",
    val max_tokens:Int = 0,
    val turn_on_free: Int = 0,
    val new_reward_video_revice_free_message: Int = 0,
    val new_reward_video_unlock_limited_message: Int = 0,
    val new_limit_reward_ads: Int = 0,
    val free_prompts: Int = 3,
    val config_prompt_image: String = "",
    val count_token: Int = 1
)
