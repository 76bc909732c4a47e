/*
 * Holds three token counts that default to zero; nothing here makes total_tokens equal the other
 * two.
 */
package com.example.cca.model

import java.io.Serializable

data class Usage(
    val prompt_tokens: Int = 0,
    val completion_tokens: Int = 0,
    val total_tokens: Int = 0

) : Serializable
