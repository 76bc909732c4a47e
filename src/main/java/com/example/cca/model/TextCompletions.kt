/*
 * Holds an id, a creation number, a model name, a list of Choices and Usage totals, plus a code
 * and message, all as mutable vars.
 */
package com.example.cca.model

import java.io.Serializable
import java.util.ArrayList

data class TextCompletions
    (
    var id: String = "",
    var created: Long = 0,
    var objects: String = "",
    var model: String = "",
    var choices: ArrayList<Choices> = arrayListOf(),
    var usage: Usage = Usage(),
    var code: Int = 0,
    var message: String = "",
): Serializable
