/*
 * Top-level what's-new remote config, read by Gson from snake_case keys: title, subtitle, an
 * optional models section, an optional tools section and the list of update entries.
 */
package com.example.cca.model.remoteconfig

import com.google.gson.annotations.SerializedName

data class WhatsNewConfigRemote(
    val title: String = "What's New",
    val subtitle: String = "",
    @SerializedName("models_section")
    val modelsSection: ModelsSectionRemote? = null,
    @SerializedName("tools_section")
    val toolsSection: ToolsSectionRemote? = null,
    val updates: List<UpdateItemRemote> = emptyList()
)
