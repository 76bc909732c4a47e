/*
 * Builds a fixed catalogue of twelve features, each pairing a string key with a string resource
 * and a drawable. JvmName makes Java callers see the class as FeatureModelKt instead of the
 * default FeatureModelKtKt.
 */
@file:JvmName("FeatureModelKt")

package com.example.cca.model

import com.example.cca.R

/**
 * Each call builds a new read-only list, in the order written. Only translate, create_ideas,
 * image_generator and spell_check pass true as the fourth argument, and the rest omit it.
 */
fun getAllFeatures() = listOf(
    FeatureModel("summarize", R.string.feature_summarize, R.drawable.ic_summarize),
    FeatureModel("translate", R.string.feature_translate, R.drawable.ic_translate, true),
    FeatureModel("voice_mode", R.string.feature_voice_mode, R.drawable.ic_voice_mode),
    FeatureModel("paraphrase", R.string.feature_paraphrase, R.drawable.ic_paraphrase),
    FeatureModel("create_ideas", R.string.feature_create_ideas, R.drawable.ic_create_ideas, true),
    FeatureModel("deep_research", R.string.feature_deep_research, R.drawable.ic_deep_research),
    FeatureModel("code_assistant", R.string.feature_code_assistant, R.drawable.ic_code_assistant),
    FeatureModel(
        "image_generator",
        R.string.feature_image_generator,
        R.drawable.ic_image_generator,
        true
    ),
    FeatureModel("solve_math", R.string.feature_solve_math, R.drawable.ic_solve_math),
    FeatureModel("analyzer", R.string.feature_analyzer, R.drawable.ic_analyzer),
    FeatureModel("pdf_reader", R.string.feature_pdf_reader, R.drawable.ic_pdf_reader),
    FeatureModel("spell_check", R.string.feature_spell_check, R.drawable.ic_spell_check, true)
)
