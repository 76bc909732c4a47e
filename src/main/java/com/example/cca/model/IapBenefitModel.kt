/*
 * Benefit display strings for each purchase tier; the counts are preformatted text such as "610+",
 * not numbers.
 */
package com.example.cca.model

data class IapBenefitModel(
    val questionsCount: String, // 610+, 840+, 1500+
    val searchesCount: String,  // 60+, 90+, 150+
    val creditsText: String,    // 30,000 credits/day, etc.
    val creditsTabSuffix: String // 30,000/day, etc.
) {
    /**
     * Three fixed presets whose counts rise from WEEKLY through YEARLY to LIFETIME.
     */
    companion object {
        val WEEKLY = IapBenefitModel("610+", "60+", "30,000 credits/day", "30,000/day")
        val YEARLY = IapBenefitModel("840+", "90+", "42,000 credits/day", "42,000/day")
        val LIFETIME = IapBenefitModel("1500+", "150+", "50,000 credits/day", "50,000/day")
    }
}
