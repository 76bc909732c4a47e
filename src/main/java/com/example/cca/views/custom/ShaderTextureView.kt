/*
 * Shows a shader animation in a TextureView. XML attributes supply the shader source and opacity,
 * then the raw resource is read into a string once the surface exists and handed to a newly
 * started ShaderRenderThread. Size changes are pushed to that thread, and losing the surface
 * clears its running flag.
 */
package com.example.cca.views.custom

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

import com.example.cca.R

import render.ShaderRenderThread

class ShaderTextureView(context: Context, attrs: AttributeSet?) : TextureView(context, attrs), TextureView.SurfaceTextureListener {
    private var shaderResId = 0
    /**
     * Set to 1 in night mode and 0 otherwise, read once at construction.
     */
    private val nightFactor = if ((context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) 1f else 0f
    private var shaderThread: ShaderRenderThread? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShaderTextureView)
        shaderResId = ta.getResourceId(0, 0)
        val ignoreAlpha = ta.getBoolean(1, false)
        ta.recycle()
        isOpaque = !ignoreAlpha
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // A zero id means no shader, so nothing renders; setShaderRes only matters if called
        // before this point.
        if (shaderResId == 0) return
        val shaderCode = context.resources.openRawResource(shaderResId).bufferedReader().use { it.readText() }
        shaderThread = ShaderRenderThread(surface, shaderCode, isOpaque, nightFactor, width, height).apply { start() }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The thread is only signalled, not joined; returning true lets the view release the
        // SurfaceTexture.
        shaderThread?.running = false
        shaderThread = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        shaderThread?.apply {
            surfaceWidth = width
            surfaceHeight = height
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    
    fun setShaderRes(resId: Int) { shaderResId = resId }
}
