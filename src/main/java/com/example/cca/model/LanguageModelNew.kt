/*
 * A mutable id-name pair; its defaults let it be built with no arguments.
 */
package com.example.cca.model

class LanguageModelNew(
    var id: String = "",
    var name: String = ""
)
