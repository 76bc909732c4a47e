/*
 * Caches the bot catalog as one JSON file per two-letter language under the app's files directory
 * and notifies registered listeners when a catalog is saved or the language changes.
 * saveCatalogToCache and loadCatalogFromCache run on Dispatchers.IO, while the existence checks,
 * clearing and listing run on the caller's thread. Every path derives the file as
 * bot_catalog_<lang>.json inside bot_catalog_cache. Callers save a fresh catalog, which updates
 * the timestamp in AppPreferences and notifies listeners, and on a language change they call
 * triggerRefreshOnLanguageChange to find out whether a cached copy exists.
 */
package com.example.cca.manager

import android.content.Context
import android.util.Log
import com.example.cca.model.network_model.ServiceModel
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Менеджер для кэширования каталога ботов (ServiceModel) по языкам
 */
object BotCatalogManager {

    private const val TAG = "BotCatalogManager"
    private const val CACHE_DIR = "bot_catalog_cache"
    private const val CACHE_FILE_PREFIX = "bot_catalog_"
    private const val CACHE_FILE_SUFFIX = ".json"

    private val gson = Gson()
    
    // Слушатели обновлений каталога
    private val updateListeners = CopyOnWriteArrayList<BotCatalogUpdateListener>()
    
    /**
     * Интерфейс для получения уведомлений об обновлении каталога ботов
     */
    interface BotCatalogUpdateListener {
        // Listeners are called on whichever thread notifies them. After a save this is an IO
        // thread, so UI work has to be posted to the main thread.
        fun onBotCatalogUpdated(language: String)
    }
    
    /**
     * Добавить слушатель обновлений
     */
    fun addUpdateListener(listener: BotCatalogUpdateListener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener)
            Log.d(TAG, "📢 Added bot catalog update listener. Total: ${updateListeners.size}")
        }
    }
    
    /**
     * Удалить слушатель обновлений
     */
    fun removeUpdateListener(listener: BotCatalogUpdateListener) {
        updateListeners.remove(listener)
        Log.d(TAG, "📢 Removed bot catalog update listener. Total: ${updateListeners.size}")
    }

    /**
     * Получить текущий язык
     */
    private fun getCurrentLanguage(): String {
        val language = AppPreferences.getAppLanguage()
        // The literal "null" is treated as unset. A stored "en-US" yields "en", and an empty value
        // falls back to the default tag, cut the same way.
        return if (language.isNotEmpty() && language != "null") {
            language.take(2).lowercase() // Берем первые 2 символа (ru, en)
        } else {
            AppPreferences.getDefaultLanguageTag().take(2).lowercase()
        }
    }

    /**
     * Получить имя файла кэша для языка
     */
    private fun getCacheFileName(language: String): String {
        // For example, "ru" maps to "bot_catalog_ru.json". The language is inserted as given, so
        // callers must pass the already normalized code.
        return "$CACHE_FILE_PREFIX$language$CACHE_FILE_SUFFIX"
    }

    /**
     * Получить директорию кэша
     */
    private fun getCacheDir(context: Context): File {
        // Every accessor goes through here, so the directory is created lazily the first time any
        // method runs, including read-only ones.
        val cacheDir = File(context.filesDir, CACHE_DIR)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * Сохранить каталог ботов в кэш для указанного языка
     */
    suspend fun saveCatalogToCache(
        context: Context,
        serviceModel: ServiceModel,
        language: String = getCurrentLanguage()
    ) = withContext(Dispatchers.IO) {
        // Any failure is logged and swallowed, so the caller cannot tell whether the write
        // happened. Listeners and the timestamp are touched only after a successful write.
        try {
            val cacheDir = getCacheDir(context)
            val cacheFile = File(cacheDir, getCacheFileName(language))

            val json = gson.toJson(serviceModel)
            cacheFile.writeText(json)

            // Сохраняем время последнего обновления
            AppPreferences.updateCacheTimestamp()

            Log.d(TAG, "✅ Saved bot catalog to cache: ${cacheFile.name}, size: ${json.length}")
            
            // Уведомляем слушателей об обновлении
            notifyListeners(language)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to save bot catalog to cache: ${e.message}", e)
        }
    }

    /**
     * Загрузить каталог ботов из кэша для указанного языка
     * Возвращает null если кэша нет
     */
    suspend fun loadCatalogFromCache(
        context: Context,
        language: String = getCurrentLanguage()
    ): ServiceModel? = withContext(Dispatchers.IO) {
        // Both a missing file and a read or parse failure return null, so callers get the same
        // result for no cache and a broken cache.
        try {
            val cacheDir = getCacheDir(context)
            val cacheFile = File(cacheDir, getCacheFileName(language))

            if (!cacheFile.exists()) {
                Log.d(TAG, "⚠️ No cache file for language: $language")
                return@withContext null
            }

            val json = cacheFile.readText()
            // An empty file can also produce null here without an exception, which matches
            // hasCacheForLanguage treating a zero-length file as no cache.
            val serviceModel = gson.fromJson(json, ServiceModel::class.java)

            Log.d(TAG, "✅ Loaded bot catalog from cache: ${cacheFile.name}")
            serviceModel
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to load bot catalog from cache: ${e.message}", e)
            null
        }
    }

    /**
     * Проверить есть ли непустой кэш для языка
     */
    fun hasCacheForLanguage(context: Context, language: String = getCurrentLanguage()): Boolean {
        val cacheDir = getCacheDir(context)
        val cacheFile = File(cacheDir, getCacheFileName(language))
        // A file counts as cache only when it is non-empty, but its content is not parsed, so a
        // truthful answer here does not guarantee that loading succeeds.
        return cacheFile.exists() && cacheFile.length() > 0
    }

    /**
     * Удалить кэш для конкретного языка
     */
    fun clearCacheForLanguage(context: Context, language: String) {
        try {
            val cacheDir = getCacheDir(context)
            val cacheFile = File(cacheDir, getCacheFileName(language))
            if (cacheFile.exists()) {
                cacheFile.delete()
                Log.d(TAG, "🗑️ Cleared cache for language: $language")
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to clear cache: ${e.message}", e)
        }
    }

    /**
     * Удалить весь кэш
     */
    fun clearAllCache(context: Context) {
        try {
            val cacheDir = getCacheDir(context)
            // Only files with the catalog prefix are deleted, and a null listing deletes nothing.
            // The success message is logged even if individual deletes return false.
            cacheDir.listFiles()?.forEach { file ->
                if (file.name.startsWith(CACHE_FILE_PREFIX)) {
                    file.delete()
                }
            }
            Log.d(TAG, "🗑️ Cleared all bot catalog cache")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to clear all cache: ${e.message}", e)
        }
    }

    /**
     * Уведомить слушателей о смене языка
     * onComplete получает true, если для нового языка есть кэш
     */
    fun triggerRefreshOnLanguageChange(
        context: Context,
        newLanguage: String,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        Log.d(TAG, "🔄 Language changed to: $newLanguage, triggering catalog refresh...")

        // Проверяем есть ли кэш для нового языка
        val hasCache = hasCacheForLanguage(context, newLanguage.take(2).lowercase())

        // Both branches notify listeners with the same code, and only the Boolean given to
        // onComplete differs. No catalog is fetched here.
        if (hasCache) {
            Log.d(TAG, "✅ Cache exists for ${newLanguage.take(2).lowercase()}, will use and refresh in background")
            // Уведомляем слушателей об обновлении каталога
            notifyListeners(newLanguage.take(2).lowercase())
            onComplete?.invoke(true)
        } else {
            Log.d(TAG, "⏳ No cache for ${newLanguage.take(2).lowercase()}, UI may show empty temporarily")
            // Уведомляем слушателей об обновлении каталога
            notifyListeners(newLanguage.take(2).lowercase())
            onComplete?.invoke(false)
        }
    }
    
    /**
     * Уведомить всех слушателей об обновлении каталога
     */
    private fun notifyListeners(language: String) {
        Log.d(TAG, "📢 Notifying ${updateListeners.size} listeners about catalog update for: $language")
        // Iteration runs over a snapshot of the copy-on-write list, so listeners may register or
        // unregister during notification. Each call is wrapped so that one throwing listener does
        // not stop the rest.
        updateListeners.forEach { listener ->
            try {
                listener.onBotCatalogUpdated(language)
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error notifying listener: ${e.message}", e)
            }
        }
    }

    /**
     * Получить список всех закэшированных языков
     */
    fun getCachedLanguages(context: Context): List<String> {
        val cacheDir = getCacheDir(context)
        val languages = mutableListOf<String>()

        cacheDir.listFiles()?.forEach { file ->
            if (file.name.startsWith(CACHE_FILE_PREFIX) && file.name.endsWith(CACHE_FILE_SUFFIX)) {
                // For example, "bot_catalog_en.json" yields "en". Files without both the prefix
                // and the suffix are skipped, and the order follows listFiles.
                val language = file.name
                    .removePrefix(CACHE_FILE_PREFIX)
                    .removeSuffix(CACHE_FILE_SUFFIX)
                languages.add(language)
            }
        }

        return languages
    }
}
