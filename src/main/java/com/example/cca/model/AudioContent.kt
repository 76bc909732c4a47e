/*
 * Wraps a single audioContent string, which is empty unless one is supplied.
 */
package com.example.cca.model

class AudioContent(
    val audioContent: String = ""
)
