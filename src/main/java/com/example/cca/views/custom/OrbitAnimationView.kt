/*
 * Draws five tilted concentric ellipses as rings and moves five icon views along elliptical paths
 * around them, shrinking icons toward the back to suggest depth. The satellites are built once
 * after inflation. A Choreographer frame loop then runs while the view is attached, advancing each
 * satellite's angle by elapsed time and setting its translation and scale. onDraw and
 * updateSatellitesPositions share the ring sizes and the 15° tilt, so the icons stay on the drawn
 * ellipses. The icons are centred children, so their translations are offsets from the view
 * centre.
 */
package com.example.cca.views.custom

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Choreographer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.example.cca.R
import kotlin.math.cos
import kotlin.math.sin

class OrbitAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sizes of one ellipse in dp: its full width and height before tilting, and how far its centre
     * sits below the view centre.
     */
    data class RingConfig(
        val widthDp: Float,
        val heightDp: Float,
        val offsetYdp: Float
    )

    /**
     * Per-icon motion state; currentAngle, in degrees, is the only mutable field and is advanced
     * every frame.
     */
    data class SatelliteConfig(
        val view: View,
        val ringConfig: RingConfig,
        var currentAngle: Float,
        val speed: Float
    )

    /**
     * Stroke paint shared by every ring oval in onDraw; its width also sets the inset that keeps
     * each stroke inside its nominal bounds.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.orbit_ring)
        strokeWidth = dpToPx(1f)
    }

    /**
     * Each ring grows by 55dp in width and 25dp in height and sits lower than the one before, so
     * the rings read as a stack seen at an angle. Satellites ride on these entries or on midpoints
     * between neighbours.
     */
    private val ringConfigs = listOf(
        RingConfig(110f, 50f, 0f),
        RingConfig(165f, 75f, 7.27f),
        RingConfig(220f, 100f, 13.74f),
        RingConfig(275f, 125f, 20.21f),
        RingConfig(330f, 150f, 26.68f)
    )

    private val rotationAngle = 15f
    /**
     * Same tilt as canvas.rotate in onDraw, converted to radians for the rotation in
     * updateSatellitesPositions; changing one without the other separates the icons from the
     * rings.
     */
    private val rotationRadians = Math.toRadians(rotationAngle.toDouble())

    private var isAnimating = false
    /**
     * Frame timestamp in nanoseconds; 0 means there is no previous frame, so the next frame only
     * records the time.
     */
    private var lastTime: Long = 0L
    private val satellites = mutableListOf<SatelliteConfig>()

    init {
        // FrameLayout skips onDraw by default; without this call the rings would never be drawn.
        setWillNotDraw(false)
    }

    /**
     * Returns either a bare 42dp image or an 82dp container that stacks a blurred circle under the
     * same image. Both use centred gravity, so translation set in updateSatellitesPositions is
     * measured from the view centre.
     */
    private fun createIconView(resId: Int, withGlow: Boolean = false): View {
        val baseSizeDp = 42f
        
        if (!withGlow) {
            val sizeInPx = dpToPx(baseSizeDp).toInt()
            return ImageView(context).apply {
                layoutParams = LayoutParams(sizeInPx, sizeInPx).apply {
                    gravity = Gravity.CENTER
                }
                setImageResource(resId)
            }
        }

        // The glow circle has a radius of 21dp plus a 20dp blur, reaching 41dp, which is half of
        // 82dp, so the blur fits inside the container.
        val glowSizePx = dpToPx(82f).toInt()
        val container = FrameLayout(context).apply {
            layoutParams = LayoutParams(glowSizePx, glowSizePx).apply {
                gravity = Gravity.CENTER
            }
        }

        val glowView = object : View(context) {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#26FFFFFF")
                maskFilter = BlurMaskFilter(dpToPx(20f), BlurMaskFilter.Blur.NORMAL)
            }
            init {
                // Software layer so the blur mask filter is rendered by the software pipeline.
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
            override fun onDraw(canvas: Canvas) {
                canvas.drawCircle(width / 2f, height / 2f, dpToPx(21f), paint)
            }
        }
        container.addView(glowView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val iconSizePx = dpToPx(baseSizeDp).toInt()
        val imageView = ImageView(context).apply {
            layoutParams = LayoutParams(iconSizePx, iconSizePx).apply {
                gravity = Gravity.CENTER
            }
            setImageResource(resId)
        }
        container.addView(imageView)

        return container
    }

    /**
     * Clears first so a repeat call does not add duplicate entries. Start angles 0, 72, 144, 216
     * and 288 space the five icons 72° apart, and with one shared speed they keep that spacing.
     */
    private fun setupRealSatellites() {
        satellites.clear()
        val speed = 45f

        val yAngleCenterBottom = 0f
        val yAngleCenterTop = 144f
        val yAngleMidRight = 72f
        val yAngleMidLeft = 288f

        // 1. Center Bottom (Grok)
        val interpCenterBottom = RingConfig((ringConfigs[3].widthDp + ringConfigs[4].widthDp) / 2f, (ringConfigs[3].heightDp + ringConfigs[4].heightDp) / 2f, (ringConfigs[3].offsetYdp + ringConfigs[4].offsetYdp) / 2f)
        // This icon's path is the midpoint of rings 3 and 4: (275+330)/2 = 302.5dp wide,
        // (125+150)/2 = 137.5dp high and (20.21+26.68)/2 = 23.445dp down, so it runs between two
        // drawn rings.
        val viewCenterBottom = createIconView(R.drawable.ic_grok, withGlow = true)
        // Index 0 places each new icon beneath the icons added before it in drawing order.
        addView(viewCenterBottom, 0)
        addSatellite(viewCenterBottom, interpCenterBottom, yAngleCenterBottom, speed)

        // 2. Middle Right (DeepSeek)
        val interpMidRight = RingConfig((ringConfigs[1].widthDp + ringConfigs[2].widthDp) / 2f, (ringConfigs[1].heightDp + ringConfigs[2].heightDp) / 2f, (ringConfigs[1].offsetYdp + ringConfigs[2].offsetYdp) / 2f)
        val viewMidRight = createIconView(R.drawable.ic_deepseek_intro, withGlow = false)
        addView(viewMidRight, 0)
        addSatellite(viewMidRight, interpMidRight, yAngleMidRight, speed)

        // 3. Center Top (GPT)
        val interpCenterTop = RingConfig((ringConfigs[2].widthDp + ringConfigs[3].widthDp) / 2f, (ringConfigs[2].heightDp + ringConfigs[3].heightDp) / 2f, (ringConfigs[2].offsetYdp + ringConfigs[3].offsetYdp) / 2f)
        val viewCenterTop = createIconView(R.drawable.ic_gpt_4_1, withGlow = true)
        addView(viewCenterTop, 0)
        addSatellite(viewCenterTop, interpCenterTop, yAngleCenterTop, speed)

        // 4. Outer Left (Claude)
        val viewOuterLeft = createIconView(R.drawable.ic_claude, withGlow = true)
        addView(viewOuterLeft, 0)
        // This icon rides directly on the outermost drawn ring rather than on a midpoint.
        addSatellite(viewOuterLeft, ringConfigs[4], 216f, speed)

        // 5. Center Left (Gemini)
        val viewMidLeft = createIconView(R.drawable.icon_gemini_intro, withGlow = false)
        addView(viewMidLeft, 0)
        addSatellite(viewMidLeft, ringConfigs[1], yAngleMidLeft, speed)
    }

    private fun addSatellite(view: View, ringConfig: RingConfig, startAngle: Float, speed: Float) {
        satellites.add(SatelliteConfig(view, ringConfig, startAngle, speed))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupRealSatellites()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun startAnimation() {
        // Guard avoids posting a second callback, which would advance the satellites twice per
        // frame.
        if (isAnimating) return
        isAnimating = true
        // Reset so the first frame after a restart does not count the whole detached period as dt.
        lastTime = 0L
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    private fun stopAnimation() {
        isAnimating = false
        // Removes any pending post; the isAnimating flag also stops a callback that still runs
        // from reposting itself.
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!isAnimating) return

            if (lastTime == 0L) {
                lastTime = frameTimeNanos
            } else {
                // Elapsed seconds. At 60 fps about 16,666,667 ns gives dt ≈ 0.0167 s, so a speed
                // of 45 advances the angle by 0.75°.
                val dt = (frameTimeNanos - lastTime) / 1_000_000_000f
                lastTime = frameTimeNanos

                updateSatellitesPositions(dt)
            }

            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Rings are centred on the view centre and then shifted down by their offset, the same
        // origin the icons' translationY uses.
        val cx = width / 2f
        val cy = height / 2f

        for (config in ringConfigs) {
            val widthPx = dpToPx(config.widthDp)
            val heightPx = dpToPx(config.heightDp)
            val offsetYPx = dpToPx(config.offsetYdp)

            // Half the stroke width, so the outer edge of the stroke lands on the nominal width
            // and height.
            val inset = paint.strokeWidth / 2f
            canvas.save()
            canvas.translate(cx, cy + offsetYPx)
            canvas.rotate(rotationAngle)
            
            canvas.drawOval(-(widthPx / 2f) + inset, -(heightPx / 2f) + inset, (widthPx / 2f) - inset, (heightPx / 2f) - inset, paint)
            
            canvas.restore()
        }
    }

    private fun updateSatellitesPositions(dt: Float) {
        for (satellite in satellites) {
            // At 45°/s one loop takes 8 s; the modulo keeps the angle below 360 for positive
            // speeds.
            satellite.currentAngle = (satellite.currentAngle + satellite.speed * dt) % 360f

            val config = satellite.ringConfig
            val widthPx = dpToPx(config.widthDp)
            val heightPx = dpToPx(config.heightDp)
            val offsetYPx = dpToPx(config.offsetYdp)

            val angleRar = Math.toRadians(satellite.currentAngle.toDouble())

            // Point on the untilted ellipse: angle 0 is its right end (x = w/2, y = 0), and y
            // grows downward on screen.
            val xElipse = (widthPx / 2f) * cos(angleRar)
            val yElipse = (heightPx / 2f) * sin(angleRar)

            // 2D rotation by the tilt, matching canvas.rotate in onDraw. At angle 0, xFinal =
            // w/2·cos15° and yFinal = w/2·sin15°, which places the point slightly below the
            // centre.
            val xFinal = xElipse * cos(rotationRadians) - yElipse * sin(rotationRadians)
            val yFinal = xElipse * sin(rotationRadians) + yElipse * cos(rotationRadians)

            satellite.view.translationX = xFinal.toFloat()
            satellite.view.translationY = (offsetYPx + yFinal).toFloat()

            // Calcular z-depth (profundidad). Usamos yFinal antes del offsetYPx 
            // para saber si el satélite está "atrás" (yFinal < 0) o "delante" (yFinal > 0)
            val maxYRadius = Math.hypot((widthPx / 2f) * sin(rotationRadians), (heightPx / 2f) * cos(rotationRadians))
            // maxYRadius is the largest |yFinal| over all angles, because yFinal = a·cosφ·sinθ +
            // b·sinφ·cosθ has amplitude hypot(a·sinθ, b·cosθ). Dividing by it normalises depth
            // whatever the ring size.
            val zDepth = yFinal / maxYRadius // De -1.0 a 1.0
            // Maps depth linearly to a scale of 0.5 at the back, 0.75 at zDepth 0 and 1.0 at the
            // front.
            val scale = 0.5f + (((zDepth + 1f) / 2f)) * 0.5f

            // Simular perspectiva 3D cambiando también el tamaño del ícono
            satellite.view.scaleX = scale.toFloat()
            satellite.view.scaleY = scale.toFloat()
        }
    }

    /**
     * Converts dp to pixels using screen density; for example, 42dp at density 2.75 is 115.5px,
     * which createIconView truncates to 115.
     */
    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }
}
