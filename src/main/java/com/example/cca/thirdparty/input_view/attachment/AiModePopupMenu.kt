/*
 * Shows a popup list of AI modes above an anchor view. At construction it reads a JSON bot list
 * from preferences to find remote icons for three modes. It builds the items from all AiMode
 * entries except the excluded ones, in declaration order, and configures a ListPopupWindow around
 * the adapter. Callers set listeners and then call show(), which computes an offset so the list
 * opens above the anchor. A tap reports the chosen mode and then closes the popup.
 */
package com.example.cca.thirdparty.input_view.attachment

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListPopupWindow
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.AiModeItem
import com.google.gson.Gson

class AiModePopupMenu(
    private val context: Context,
    private val anchorView: View,
    badgeModes: Set<AiMode> = emptySet(),
    excludedModes: Set<AiMode> = emptySet()
) {

    /**
     * Properties initialize in declaration order, and menuItems calls getIconUrlForMode, so this
     * must stay declared above it. Empty or unparsable JSON gives an empty list, and every row
     * then uses its local icon.
     */
    private val newToolsBots: List<BotModel> = try {
        val raw = AppPreferences.listNewToolsBotsData
        if (raw.isNotEmpty()) Gson().fromJson(raw, Array<BotModel>::class.java)?.toList() ?: emptyList() else emptyList()
    } catch (e: Exception) {
        emptyList()
    }

    private fun getIconUrlForMode(mode: AiMode): String {
        val type = when (mode) {
            AiMode.SEARCH          -> "search_ai"
            AiMode.IMAGE_GENERATOR -> "generate_image"
            AiMode.WRITE_CODE      -> "write_code"
            else                   -> ""
        }
        // Returns "" when no bot matches or the avatar is null, which makes the adapter fall back
        // to the drawable.
        return newToolsBots.firstOrNull { it.type == type }?.avatar ?: ""
    }

    /**
     * The click listener indexes this list by row position, so the adapter must receive this same
     * list in this order.
     */
    private val menuItems = AiMode.entries
        .filter { it !in excludedModes }
        .map { mode ->
            AiModeItem(
                mode = mode,
                title = context.getString(mode.title),
                iconRes = mode.iconRes,
                iconUrl = getIconUrlForMode(mode)
            )
        }

    private var onDismiss: (() -> Unit)? = null
    private var onModeSelectedListener: ((AiMode) -> Unit)? = null

    private val adapter = AiModeMenuAdapter(context, menuItems, badgeModes)

    private val listPopupWindow: ListPopupWindow

    /**
     * 44dp per row is used only to estimate the popup height in show(); the offset is right only
     * if rows really are this tall.
     */
    private val itemHeight =
        (44 * context.resources.displayMetrics.density).toInt()

    init {
        val themedContext = ContextThemeWrapper(context, R.style.Widget_App_ListPopupWindow)

        listPopupWindow = ListPopupWindow(themedContext).apply {
            setAnchorView(this@AiModePopupMenu.anchorView)
            setAdapter(adapter)
            width = context.resources.getDimensionPixelSize(R.dimen.ai_mode_menu_width)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isModal = true

            inputMethodMode = ListPopupWindow.INPUT_METHOD_NOT_NEEDED
            animationStyle =
                R.style.ListPopupWindowAnimation
            setBackgroundDrawable(
                context.getDrawable(R.drawable.bg_popup_menu)
            )

            setDropDownGravity(Gravity.TOP or Gravity.START)
            horizontalOffset = 0

            // ⭐ GỌI APP TRƯỚC, SAU ĐÓ MỚI ĐÓNG
            setOnItemClickListener { _, _, position, _ ->
                onModeSelectedListener?.invoke(menuItems[position].mode)
                // Runs after the mode listener, so the listener sees the popup still open; closing
                // it also fires any dismiss listener.
                dismiss()
            }
        }
    }


    fun setOnModeSelectedListener(listener: (AiMode) -> Unit) {
        onModeSelectedListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismiss = listener
        // The window's listener is registered only here, so without this call onDismiss is never
        // invoked.
        listPopupWindow.setOnDismissListener {
            onDismiss?.invoke()
        }
    }

    fun show() {
        val density = context.resources.displayMetrics.density
        // Allows for 16dp of vertical padding in total.
        val paddingTotal = (16 * density).toInt()
        val popupHeight = menuItems.size * itemHeight + paddingTotal

        // An anchor not yet laid out reports 0 height, so 30dp is assumed instead.
        val anchorH = anchorView.height.takeIf { it > 0 } ?: (30 * density).toInt()
        val gapPx = (12 * density).toInt()

        // The offset counts from the anchor's bottom, so it moves up past the anchor, the popup
        // and a 12dp gap. At density 2 with 4 items: 4*88+32 = 384, anchor 60, gap 24, offset
        // -468.
        listPopupWindow.verticalOffset = -(popupHeight + anchorH + gapPx)
        listPopupWindow.show()
    }

    fun dismiss() {
        listPopupWindow.dismiss()
    }

}
