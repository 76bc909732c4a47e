package com.example.cca.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import java.util.Locale

/**
 * Every field is mutable, so isSelected can be toggled in place on a shared instance.
 */
@Keep
@StabilityInferred(parameters = 0)
class LanguageModel (var title : String ="", var code : String = "" ,  var isSelected : Boolean = false) {
    /** The locale of [code], a language tag such as en-US. */
    val locale: Locale
        get() = Locale.forLanguageTag(code)
}
