package com.example.cca.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Every field is mutable, so isSelected can be toggled in place on a shared instance.
 */
@Keep
@StabilityInferred(parameters = 0)
class LanguageModel (var title : String ="", var code : String = "" ,  var isSelected : Boolean = false)
