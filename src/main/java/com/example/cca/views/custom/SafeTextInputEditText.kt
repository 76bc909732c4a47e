/*
 * Material text input field that catches exceptions thrown by context-menu actions such as paste.
 * If the exception or any cause beneath it is a dead-system exception, it logs the exception and
 * reports the item as not handled. Any other exception propagates unchanged to the caller.
 */
package com.example.cca.views.custom

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.textfield.TextInputEditText

/**
 * TextInputEditText defensivo que ignora los fallos del menú contextual de texto (pegar)
 * causados por una DeadSystemException.
 */
class SafeTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    /**
     * A false result tells the caller that the menu item was not handled, so no crash follows.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        return try {
            super.onTextContextMenuItem(id)
        } catch (t: Exception) {
            if (isDeadSystemException(t)) {
                Log.w(TAG, "Paste failed due to DeadSystemException", t)
                false
            } else {
                throw t
            }
        }
    }

    /**
     * Follows cause links until null and matches on exact class-name strings, so subclasses are
     * not detected.
     */
    private fun isDeadSystemException(t: Throwable?): Boolean {
        var current = t
        while (current != null) {
            val name = current.javaClass.name
            if (
                name == "android.os.DeadSystemException" ||
                name == "android.os.DeadSystemRuntimeException"
            ) {
                return true
            }
            current = current.cause
        }
        return false
    }

    companion object {
        private const val TAG = "SafeTextInputEditText"
    }
}
