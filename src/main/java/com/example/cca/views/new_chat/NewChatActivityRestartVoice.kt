/*
 * Tears down any current speech recognizer manager, then sets up speech recognition again.
 */
package com.example.cca.views.new_chat

suspend fun NewChatActivity.restartVoiceRecognition() {
    speechRecognizerManager?.destroy()
    setupSpeechRecognition()
}
