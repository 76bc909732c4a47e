// Stand-in for Simple Draw's MyCanvas (Simple Draw is an app, not a served library): a view that shows a picture and draws brush paths over it by touch, with undo/redo and the painted result or the paths alone as bitmaps.
package com.simplemobiletools.draw.pro.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.simplemobiletools.draw.pro.interfaces.CanvasListener

class MyCanvas @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private class Stroke(val path: Path, val width: Float)

    private val strokes = ArrayList<Stroke>()
    private val undone = ArrayList<Stroke>()
    private var current: Path? = null
    private var lastX = 0f
    private var lastY = 0f
    private var brushSize = 40f
    private var picture: Bitmap? = null
    private var listener: CanvasListener? = null

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun setMListener(listener: CanvasListener) {
        this.listener = listener
        notifyState()
    }

    /** Shows bitmap scaled to width x height as the picture to paint on. */
    fun drawBitmap(bitmap: Bitmap, width: Int, height: Int) {
        picture = Bitmap.createScaledBitmap(bitmap, maxOf(width, 1), maxOf(height, 1), true)
        invalidate()
    }

    fun setBrushSize(size: Int) {
        brushSize = maxOf(size, 1).toFloat()
    }

    fun undo() {
        if (strokes.isEmpty()) return
        undone.add(strokes.removeAt(strokes.lastIndex))
        notifyState()
        invalidate()
    }

    fun redo() {
        if (undone.isEmpty()) return
        strokes.add(undone.removeAt(undone.lastIndex))
        notifyState()
        invalidate()
    }

    /** The picture with the paths painted on it, at the view's size. */
    fun getBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawPicture(canvas)
        drawStrokes(canvas, PAINT_COLOR)
        return bitmap
    }

    /** The paths alone, opaque on a transparent background; null when nothing is painted. */
    fun getBitmapTransparent(): Bitmap? {
        if (strokes.isEmpty()) return null
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        drawStrokes(Canvas(bitmap), Color.WHITE)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPicture(canvas)
        drawStrokes(canvas, PAINT_COLOR)
        current?.let {
            strokePaint.color = PAINT_COLOR
            strokePaint.strokeWidth = brushSize
            canvas.drawPath(it, strokePaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = Path().apply { moveTo(x, y) }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> current?.let {
                it.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> current?.let {
                it.lineTo(x, y)
                strokes.add(Stroke(it, brushSize))
                undone.clear()
                current = null
                notifyState()
            }
            MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }

    private fun drawPicture(canvas: Canvas) {
        picture?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), bitmapPaint) }
    }

    private fun drawStrokes(canvas: Canvas, color: Int) {
        strokePaint.color = color
        strokes.forEach {
            strokePaint.strokeWidth = it.width
            canvas.drawPath(it.path, strokePaint)
        }
    }

    private fun notifyState() {
        listener?.toggleUndoVisibility(strokes.isNotEmpty())
        listener?.toggleRedoVisibility(undone.isNotEmpty())
        listener?.togglePaintVisibility(strokes.isNotEmpty())
    }

    private companion object {
        /**
         * Every path is painted in this one fixed semi-transparent white. Simple Draw's MyCanvas
         * instead paints in whatever color its setColor was given.
         */
        val PAINT_COLOR = Color.argb(150, 255, 255, 255)
    }
}
