/*
 * One job as received from the network: its ids, status and timestamps kept as raw strings, plus
 * an error part and a result part that are both nullable.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JobResponseData(
    @SerializedName("job_id")
    val jobId: String = "",
    val status: String = "",
    @SerializedName("chat_id")
    val chatId: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("finished_at")
    val finishedAt: String? = null,
    val error: JobErrorModel? = null,
    val result: JobResultModel? = null
): Serializable
