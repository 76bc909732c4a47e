/*
 * Holds the input text of a request body, which is empty unless one is supplied.
 */
package com.example.cca.model

class InputGG(
    val text: String = ""
)
