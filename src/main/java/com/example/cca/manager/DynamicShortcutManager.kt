/*
 * Builds the app's launcher shortcuts and publishes them as its dynamic shortcut set through
 * ShortcutManagerCompat. Both publishing functions build a fresh list on an IO coroutine and hand
 * it to setDynamicShortcuts, which replaces the whole set, so what is shown always matches the
 * latest call. The usage-based update also adds the discount shortcut, but only while
 * AppPreferences.isPurchased is false. Each private builder wraps an explicit intent to one
 * activity, with extras that activity reads, plus labels, icon, conversation category and rank.
 * The other functions remove one shortcut, read counts back as ShortcutStats or report use to the
 * platform, logging failures instead of throwing.
 */
package com.example.cca.manager

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.example.cca.R
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.purchase.discount.DiscountPercentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A stateless singleton: it keeps no state between calls, so each call reads AppPreferences again.
 */
object DynamicShortcutManager {

    private const val TAG = "DynamicShortcutManager"

    // Shortcut IDs
    const val SHORTCUT_NEW_CHAT = "shortcut_new_chat"
    /**
     * These ids are public so callers can pass them to removeShortcut or reportShortcutUsage; a
     * shortcut rebuilt with the same id replaces the earlier one.
     */
    const val SHORTCUT_DISCOUNT = "shortcut_discount"
    const val SHORTCUT_HOME_CHAT = "shortcut_home_chat"

    // Category for shortcuts
    private const val CATEGORY_CONVERSATION = "android.shortcut.conversation"

    /**
     * Initialize default dynamic shortcuts
     */
    fun initializeDefaultShortcuts(context: Context) {
        // Returns at once and publishes later on an IO thread, so the shortcuts may not be set yet
        // when the caller continues.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val shortcuts = mutableListOf<ShortcutInfoCompat>()

                // Home chat and image generation shortcuts
                shortcuts.add(createChatHomeShortcut(context))
                // Display order comes from the ranks set in the builders (home 0, new chat 1), not
                // from the order of this list.
                shortcuts.add(createNewChatShortcut(context))
                // Cập nhật shortcuts
                ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)

                Log.d(TAG, "Default shortcuts initialized successfully")
            } catch (e: Exception) {
                // Any failure while building or publishing is only logged; the previous dynamic
                // set stays as it was.
                Log.e(TAG, "Error initializing shortcuts: ${e.message}")
            }
        }
    }

    /**
     * Update shortcuts based on subscription status
     */
    fun updateShortcutsBasedOnUsage(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val shortcuts = mutableListOf<ShortcutInfoCompat>()

                // Luôn có "New Chat" shortcut
                shortcuts.add(createChatHomeShortcut(context))
                shortcuts.add(createNewChatShortcut(context))
                // Thêm "Discount" shortcut nếu chưa mua
                if (!AppPreferences.isPurchased) {
                    // Before purchase the list holds three shortcuts, ranked 0, 1 and 2; after
                    // purchase the next call publishes only two, and because the set is replaced,
                    // the discount shortcut disappears.
                    shortcuts.add(createDiscountShortcut(context))
                }

                // Cập nhật shortcuts
                ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)

                Log.d(TAG, "Shortcuts updated based on usage")
            } catch (e: Exception) {
                Log.e(TAG, "Error updating shortcuts: ${e.message}")
            }
        }
    }

    /**
     * Image generation shortcut - opens a new chat with the default image bot
     */
    private fun createNewChatShortcut(context: Context): ShortcutInfoCompat {
        val intent = Intent(context, NewChatActivity::class.java).apply {
            // The action is set because a shortcut intent must carry one; the explicit component
            // still decides the target.
            action = Intent.ACTION_VIEW
            putExtra("shortcut_source", "dynamic_shortcut")
            putExtra("shortcut_type", "image_generation")
            // When no default image bot is saved, an inline JSON description is sent instead, so
            // the receiver always gets a string to parse.
            putExtra("bot_model", AppPreferences.genImageBotDefault
                ?: "\n            {\"icon\":\"https://assets.example/uploads/image/icon-img.png\",\"can_edit\":false,\"used_per_month\":83824,\"bot_id\":\"6809ef250fa9532279082141\",\"is_new\":true,\"isServiceHome\":false,\"is_vip\":true,\"max_files\":1,\"mime_support\":\"jpeg,png,jpg\",\"model\":\"gpt-image-1\",\"name\":\"GPT Image generator \",\"point_per_message\":2000,\"service\":\"openai\",\"short_desc\":\"Create an image from simple prompts. Try now.\",\"stream\":false,\"type\":\"gen-image\"}\n    ")
            // The same keyboard flag is sent by the home shortcut, so both entry points open with
            // the chat input ready.
            putExtra("open_keyboard_chat",true)
        }

        return ShortcutInfoCompat.Builder(context, SHORTCUT_NEW_CHAT)
            .setShortLabel(context.getString(R.string.shortcut_new_chat_short))
            .setLongLabel(context.getString(R.string.shortcut_new_chat_long))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_image_generator))
            .setIntent(intent)
            .setCategories(setOf(CATEGORY_CONVERSATION))
            .setRank(1) // Điều chỉnh thứ tự hiển thị
            .build()
    }
    /**
     * Home chat shortcut - opens the home screen with the chat keyboard
     */
    private fun createChatHomeShortcut(context: Context): ShortcutInfoCompat {
        val intent = Intent(context, HomeNewActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("shortcut_source", "dynamic_shortcut")
            putExtra("shortcut_type", "main_chat")
            putExtra("open_keyboard_chat",true)
        }

        return ShortcutInfoCompat.Builder(context, SHORTCUT_HOME_CHAT)
            .setShortLabel(context.getString(R.string.ask_me_anything))
            .setLongLabel(context.getString(R.string.shortcut_home_chat_long))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_home_chat))
            .setIntent(intent)
            .setCategories(setOf(CATEGORY_CONVERSATION))
            .setRank(0) // Điều chỉnh thứ tự hiển thị
            .build()
    }

    /**
     * Discount shortcut - opens the discount paywall
     */
    private fun createDiscountShortcut(context: Context): ShortcutInfoCompat {
        val intent = Intent(context, DiscountPercentActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("offering_id", "offer_shortcut")
            putExtra("paywall_template", "discount_shortcut")
            // The percent is stored as an Int extra, so the reader must use getIntExtra to get it
            // back.
            putExtra("paywall_percent", 50)
        }

        return ShortcutInfoCompat.Builder(context, SHORTCUT_DISCOUNT)
            .setShortLabel(context.getString(R.string.shortcut_discount_short))
            .setLongLabel(context.getString(R.string.shortcut_discount_long))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_discount))
            .setIntent(intent)
            .setCategories(setOf(CATEGORY_CONVERSATION))
            .setRank(2) // Điều chỉnh thứ tự hiển thị
            .build()
    }


    /**
     * Remove specific shortcut
     */
    fun removeShortcut(context: Context, shortcutId: String) {
        try {
            // Only the dynamic entry with this id is removed; ids not listed are untouched.
            ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(shortcutId))
            Log.d(TAG, "Removed shortcut: $shortcutId")
        } catch (e: Exception) {
            Log.e(TAG, "Error removing shortcut: ${e.message}")
        }
    }

    /**
     * Get current shortcut statistics
     */
    fun getShortcutStats(context: Context): ShortcutStats {
        return try {
            // availableSlots is derived from this limit; for example, a limit of 4 with 3 dynamic
            // shortcuts gives 1.
            val maxCount = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
            val dynamicShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)

            // Only dynamic shortcuts are counted, so staticCount is fixed at 0 and currentCount
            // always equals dynamicCount.
            ShortcutStats(
                maxAllowed = maxCount,
                currentCount = dynamicShortcuts.size,
                staticCount = 0,
                dynamicCount = dynamicShortcuts.size,
                availableSlots = maxCount - dynamicShortcuts.size,
                shortcuts = dynamicShortcuts.map { shortcut ->
                    Triple(shortcut.id, shortcut.shortLabel.toString(), "dynamic")
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error getting shortcut stats: ${e.message}")
            // On failure all counts are zero and the list is empty, so callers get a value rather
            // than an exception.
            ShortcutStats(0, 0, 0, 0, 0, emptyList())
        }
    }

    /**
     * Report shortcut usage to the system
     */
    fun reportShortcutUsage(context: Context, shortcutId: String) {
        try {
            // reportShortcutUsed exists from API 25 on; on older devices nothing is reported and
            // nothing is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                // The safe call skips the report if the system service comes back null.
                shortcutManager?.reportShortcutUsed(shortcutId)
                Log.d(TAG, "Reported usage for shortcut: $shortcutId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error reporting shortcut usage: ${e.message}")
        }
    }

    // Aliases for easy access
    fun initializeDynamicShortcuts(context: Context) = initializeDefaultShortcuts(context)
    /**
     * These aliases delegate directly, so they keep the same asynchronous behaviour and error
     * handling.
     */
    fun updateDynamicShortcuts(context: Context) = updateShortcutsBasedOnUsage(context)
    fun removeDynamicShortcut(context: Context, shortcutId: String) =
        removeShortcut(context, shortcutId)
}
