/*
 * Records three read-only token counts, each zero by default; nothing here checks that the total
 * equals prompt plus completion.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class Usage(
    val prompt_tokens: Int = 0,
    val completion_tokens: Int = 0,
    val total_tokens: Int = 0) : Serializable
