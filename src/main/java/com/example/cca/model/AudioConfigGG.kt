/*
 * Audio settings for a request body, with the encoding defaulting to "MP3".
 */
package com.example.cca.model

class AudioConfigGG(
    val audioEncoding: String = "MP3"
)
