package com.example.cca.views.typewriter

/** What a [TypeWriterView] tells while it types a text out. */
interface TypeWriterListener {
    fun onTypingStart(text: String)
    fun onTypingEnd(text: String)
    fun onCharacterTyped(text: String, position: Int)
    fun onTypingRemoved(text: String)
}
