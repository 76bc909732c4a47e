/*
 * A FrameLayout that shows the user's remaining chat count or a "PRO" label, with a dark shadow
 * and a green shadow drawn behind its inner box. The init block adds 20 dp of padding and turns
 * off clipping so the shadows can spread into that margin. It inflates the binding into this view
 * and uses a software layer for the shadow paints. draw paints both shadows before the children.
 * updateQuota decides visibility and text from User.quota and AppPreferences, while setupForPro
 * sets the PRO text and icon directly.
 */
package com.example.cca.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.example.cca.R
import com.example.cca.databinding.LayoutViewQuotaBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.user.User

class QuotaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * The fill is transparent, so only the shadow shows; at density 3, the 6 dp radius becomes 18
     * px.
     */
    private val shadowPaint1 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        setShadowLayer(
            6f * resources.displayMetrics.density, // Shadow radius in pixels
            0f, // No horizontal offset
            2f * resources.displayMetrics.density, // Shadow Y offset in pixels
            Color.parseColor("#40000000") // Black with 25% opacity
        )
    }
    
    private val shadowPaint2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        setShadowLayer(
            10f * resources.displayMetrics.density, // Shadow radius in pixels
            0f, // No horizontal offset
            2f * resources.displayMetrics.density, // Shadow Y offset in pixels
            Color.parseColor("#404ADE9E") // Green with 25% opacity
        )
    }
    
    private val binding: LayoutViewQuotaBinding
    
    init {
        // Set padding for the FrameLayout (20dp all around)
        val paddingDp = 20
        val paddingPx = (paddingDp * resources.displayMetrics.density).toInt()
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        
        // Without these, the shadow drawn outside innerBox's bounds would be cut off.
        clipToPadding = false
        clipChildren = false
        
        // Inflate layout using view binding
        binding = LayoutViewQuotaBinding.inflate(LayoutInflater.from(context), this)
        
        // ViewGroups skip their own drawing by default, so the draw override would not run without
        // this.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null) // Enable shadows
    }
    
    /**
     * innerBox's bounds are relative to its parent, so the shadow lines up only while that parent
     * shares this view's origin.
     */
    override fun draw(canvas: Canvas) {
        // Draw custom shadow for the inner rectangle
        val rect = RectF(
            binding.innerBox.left.toFloat(),
            binding.innerBox.top.toFloat(),
            binding.innerBox.right.toFloat(),
            binding.innerBox.bottom.toFloat()
        )
        val cornerRadius = 17.5f * resources.displayMetrics.density
        
        // Draw both shadows
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint1)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint2)
        
        // Called last, so the children paint over the shadows.
        super.draw(canvas)
    }
    
    /**
     * Icon visibility and text margin are left as they were.
     */
    fun setupForPro() {
        binding.tvQuotaText.text = "PRO"
        binding.ivQuotaIcon.setImageResource(R.drawable.icon_sparkle)
    }
    
    /**
     * If the user has purchased or has unlimited chat, the view hides. Otherwise it shows a
     * remaining count above 0 (for example 3) with the icon and a 6 dp margin. A count of 0, a
     * null quota or a pro account shows "PRO" with no icon.
     */
    fun updateQuota() {
        val quota = User.quota
        val isPro = !AppPreferences.isPurchased && quota?.isPro == true
        val unlimited = !isPro && (quota?.chat?.unlimited == true || quota?.chat?.remaining == -1 || quota?.chat?.max == -1)
        
        if (AppPreferences.isPurchased || unlimited) {
            visibility = GONE
            return
        }
        
        val remaining = if (!isPro) {
            quota?.chat?.remaining ?: 0
        } else {
            0
        }
        
        // Margin constants
        val withIconMargin = (6 * resources.displayMetrics.density).toInt()
        
        if (remaining > 0) {
            binding.ivQuotaIcon.visibility = VISIBLE
            binding.tvQuotaText.text = remaining.toString()
            // Update margin when icon and number are visible
            val layoutParams = binding.tvQuotaText.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = withIconMargin
        } else {
            binding.ivQuotaIcon.visibility = GONE
            binding.tvQuotaText.text = "PRO"
            // Remove margin when icon is hidden
            val layoutParams = binding.tvQuotaText.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = 0
        }
        
        visibility = VISIBLE
    }
}
