package com.example.cca.model.network_model

import xf.b_2
import java.io.Serializable

/**
 * Only finishedAt, error and result may be null; the string fields fall back to empty when their
 * keys are absent.
 */
data class JobResponseData(
    @b_2("job_id")
    val jobId: String = "",
    val status: String = "",
    @b_2("chat_id")
    val chatId: String = "",
    @b_2("created_at")
    val createdAt: String = "",
    @b_2("finished_at")
    val finishedAt: String? = null,
    val error: JobErrorModel? = null,
    val result: JobResultModel? = null
): Serializable
