// Stand-in for a particle-system library (not served): bursts small dots out of a view, drawn on a host view's overlay, with the members this app calls.
package com.example.cca.thirdparty.intro_ani.particle

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.animation.doOnEnd
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class ParticleSystem(private val activity: Activity) {

    private class Particle(val x: Float, val y: Float, val dx: Float, val dy: Float, val radius: Float)

    /**
     * Sends count dots from random points of the view outward in all directions; they slow down
     * and fade out over the duration, then the overlay drawing is removed.
     */
    fun startExplosion(view: View, root: View, count: Int, duration: Long = 600L) {
        val viewPos = IntArray(2).also { view.getLocationInWindow(it) }
        val rootPos = IntArray(2).also { root.getLocationInWindow(it) }
        val left = (viewPos[0] - rootPos[0]).toFloat()
        val top = (viewPos[1] - rootPos[1]).toFloat()
        val density = activity.resources.displayMetrics.density
        val particles = List(count) {
            val angle = Random.nextDouble(0.0, 2 * Math.PI)
            val distance = (24 + Random.nextFloat() * 48) * density
            Particle(
                x = left + Random.nextFloat() * view.width,
                y = top + Random.nextFloat() * view.height,
                dx = (cos(angle) * distance).toFloat(),
                dy = (sin(angle) * distance).toFloat(),
                radius = (1.5f + Random.nextFloat() * 2f) * density
            )
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = (view as? TextView)?.currentTextColor ?: Color.WHITE
        }
        var progress = 0f
        val drawable = object : Drawable() {
            override fun draw(canvas: Canvas) {
                paint.alpha = ((1f - progress) * 255).toInt()
                for (p in particles) {
                    canvas.drawCircle(p.x + p.dx * progress, p.y + p.dy * progress, p.radius, paint)
                }
            }

            override fun setAlpha(alpha: Int) = Unit
            override fun setColorFilter(colorFilter: ColorFilter?) = Unit

            @Deprecated("Deprecated in Java")
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
        drawable.setBounds(0, 0, root.width, root.height)
        root.overlay.add(drawable)
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                root.invalidate()
            }
            doOnEnd { root.overlay.remove(drawable) }
            start()
        }
    }
}
