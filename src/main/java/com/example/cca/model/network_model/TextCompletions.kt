/*
 * Holds a completion response with its ids, model, a mutable list of `Choices`, `Usage` counts and
 * a code/message pair, all empty or zero by default. Java serialization of it needs every field
 * type to be `Serializable`, which `Choices`, `Usage` and `ArrayList` are.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class TextCompletions(
    var id: String = "",
    var created: Long = 0,
    var objects: String = "",
    var model: String = "",
    var choices: ArrayList<Choices> = ArrayList(),
    var point: Long = 0,
    var usage: Usage = Usage(),
    var code: Int = 0,
    var message: String = "") : Serializable
