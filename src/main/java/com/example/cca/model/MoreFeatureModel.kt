/*
 * Feature entry whose label, description, image and question fields are Int values; only prompt
 * and style are mutable.
 */
package com.example.cca.model

class MoreFeatureModel(
    val id: Int = 0,
    val label: Int = 0,
    val title: String = "",
    val description: Int = 0,
    val image_name: Int = 0,
    val question_suggest: Int = 0,
    val question_request: Int = 0,
    var prompt: String = "",
    var style: String = "",
    val hexBgColor: Int = 0,
    val type: Int = 0,
    val style_suggest: Int = 0
)
