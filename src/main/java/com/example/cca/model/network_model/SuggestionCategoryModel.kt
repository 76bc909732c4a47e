/*
 * Gson maps one suggestion category from JSON, with its suggestions nested as UI models.
 */
package com.example.cca.model.network_model

import com.example.cca.model.ui_model.SuggestionModel
import com.google.gson.annotations.SerializedName

/**
 * Suggestions is nullable, so an absent JSON field leaves it null.
 */
data class SuggestionCategoryModel(
    @SerializedName("key") val key: String,
    @SerializedName("name") val name: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("description") val description: String,
    @SerializedName("sort_order") val sortOrder: Int,
    @SerializedName("suggestions") val suggestions: ArrayList<SuggestionModel>? = null
    )
