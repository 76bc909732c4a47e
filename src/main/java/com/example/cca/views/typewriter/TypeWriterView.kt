package com.example.cca.views.typewriter

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that types a text out one character at a time, [setDelay] ms apart (with a click
 * for each character when [setWithMusic] is on), telling its [TypeWriterListener] as it goes.
 */
class TypeWriterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var delay = 40L
    private var withMusic = false
    private var listener: TypeWriterListener? = null
    private var typing: CharSequence = ""
    private var typed = 0

    private val typeNext = object : Runnable {
        override fun run() {
            if (typed < typing.length) {
                typed++
                text = typing.subSequence(0, typed)
                if (withMusic) playSoundEffect(SoundEffectConstants.CLICK)
                listener?.onCharacterTyped(typing.toString(), typed - 1)
                postDelayed(this, delay)
            } else {
                listener?.onTypingEnd(typing.toString())
            }
        }
    }

    fun setWithMusic(withMusic: Boolean) {
        this.withMusic = withMusic
    }

    fun setDelay(delay: Int) {
        this.delay = delay.toLong()
    }

    fun setTypeWriterListener(listener: TypeWriterListener?) {
        this.listener = listener
    }

    /** Starts typing [text] from its first character, replacing any typing under way. */
    fun animateText(text: CharSequence) {
        removeCallbacks(typeNext)
        typing = text
        typed = 0
        this.text = ""
        listener?.onTypingStart(text.toString())
        post(typeNext)
    }

    /** Stops typing and shows the whole text. */
    fun removeAnimation() {
        removeCallbacks(typeNext)
        typed = typing.length
        text = typing
        listener?.onTypingRemoved(typing.toString())
    }
}
