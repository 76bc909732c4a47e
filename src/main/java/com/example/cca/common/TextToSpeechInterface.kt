/*
 * Declares three no-argument callbacks for start, completion and error events.
 */
package com.example.cca.common

interface TextToSpeechInterface {
    fun onStart()
    fun onDone()
    fun onError()
}
