/*
 * Holds remote AI settings: API key, model, token limits, the free-prompt switch, and counts for
 * reward ads and reward-video unlocks.
 */
package com.example.cca.model.remoteconfig

data class ConfigAI(
    val api_key: String,
    val free_prompts: Int,
    val limit_reward_ads: Int,
    val max_tokens: Int,
    val max_tokens_chat: Int,
    val model: String,
    val new_limit_reward_ads: Int,
    val new_reward_video_revice_free_message: Int,
    val new_reward_video_unlock_limited_message: Int,
    val reward_video_revice_free_message: Int,
    val reward_video_unlock_limited_message: Int,
    val turn_on_free: Int
)
