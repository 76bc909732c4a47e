/*
 * Combines input text, voice and audio settings into one request body, each with its own default.
 */
package com.example.cca.model

class BodyRequestTtS(
    val input: InputGG = InputGG(),
    val voice: VoiceGG = VoiceGG(),
    val audioConfig: AudioConfigGG = AudioConfigGG()
)
