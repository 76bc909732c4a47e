// Stand-in for Simple Draw's CanvasListener (Simple Draw is an app, not a served library).
package com.simplemobiletools.draw.pro.interfaces

interface CanvasListener {
    fun toggleUndoVisibility(isVisibility: Boolean)
    fun toggleRedoVisibility(isVisibility: Boolean)
    fun togglePaintVisibility(isVisibility: Boolean)
}
