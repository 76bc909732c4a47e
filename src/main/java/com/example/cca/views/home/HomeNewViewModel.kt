/*
 * Backs the home screen. It fetches default services from the network, writes each list into
 * AppPreferences as JSON, and then rebuilds the pager, template and new-tools LiveData by reading
 * that JSON back. getPagerHomeData is the entry point: a successful fetch saves to preferences
 * first, then on the main thread reloads from the cache and calls setup to resolve the current
 * bot. Suggestions come from one categories request that fills an in-memory map keyed by category,
 * which the bottom sheet reads from as well. Picker items, tool type, text and bot JSON are plain
 * in-memory state for the chat input.
 */
package com.example.cca.views.home

import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.GenImageTemplate
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.network_model.ServiceModel
import com.example.cca.model.network_model.SuggestionCategoryModel
import com.example.cca.model.ui_model.SuggestionModel
import com.example.cca.network.modules.NetworkModule
import com.example.cca.network.operations.BotOperation
import com.example.cca.network.repository.NetworkRepository
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeNewViewModel : BaseViewModel() {

    private companion object {
        const val PAGER_MAX_RETRY = 5
    }

    // ── State ─────────────────────────────────────────────────────
    private val _currentTab = MutableStateFlow(0)
    /**
     * Starts at tab 0 and changes only through setCurrentTab.
     */
    val currentTab: StateFlow<Int> = _currentTab.asStateFlow()

    private val _isDrawerSwipeEnabled = MutableStateFlow(true)
    val isDrawerSwipeEnabled: StateFlow<Boolean> = _isDrawerSwipeEnabled.asStateFlow()

    fun setDrawerSwipeEnabled(enabled: Boolean) {
        _isDrawerSwipeEnabled.value = enabled
    }

    /**
     * The JvmName renames keep the property's generated accessors from clashing on the JVM with
     * the explicit getHasSpeechClosed/setHasSpeechClosed functions declared below; the same
     * applies to toolType, textSend and jsonBotModel.
     */
    @get:JvmName("hasSpeechClosedValue") @set:JvmName("hasSpeechClosedValue")
    var hasSpeechClosed = false
    var isFromSearchAi = false
    private var pagerRetryCount = 0

    private val _currentServiceAi: MutableLiveData<BotModel?> = MutableLiveData(null)
    val currentServiceAi: LiveData<BotModel?>
        get() = _currentServiceAi

    private val _pagerHomeData = MutableLiveData<List<BotModel>>(emptyList())
    /**
     * This getter runs on every read, so each access wraps the same source in a new
     * distinctUntilChanged LiveData; observers get a value only when it differs from the last one
     * they saw.
     */
    val pagerHomeData: LiveData<List<BotModel>>
        get() = _pagerHomeData.distinctUntilChanged()

    @get:JvmName("toolTypeValue") @set:JvmName("toolTypeValue")
    var toolType: MenuToolType = MenuToolType.CHAT
    @get:JvmName("textSendValue") @set:JvmName("textSendValue")
    var textSend: String = ""
    @get:JvmName("jsonBotModelValue") @set:JvmName("jsonBotModelValue")
    var jsonBotModel: String = ""

    private val _mockTemplatesData = MutableLiveData<List<GenImageTemplate>>(emptyList())
    val mockTemplatesData: LiveData<List<GenImageTemplate>>
        get() = _mockTemplatesData.distinctUntilChanged()

    private val _newToolsBotsData = MutableLiveData<List<BotModel>>(emptyList())
    val newToolsBotsData: LiveData<List<BotModel>>
        get() = _newToolsBotsData.distinctUntilChanged()

    // ── Getters/Setters ───────────────────────────────────────────
    fun setSearchAiService(isSelected: Boolean) { isFromSearchAi = isSelected }
    fun getHasSpeechClosed(): Boolean = hasSpeechClosed
    fun setHasSpeechClosed(value: Boolean) { hasSpeechClosed = value }
    fun setCurrentTab(value: Int) { _currentTab.value = value }
    fun getToolType(): MenuToolType = toolType
    fun setToolType(value: MenuToolType) { toolType = value }
    fun getTextSend(): String = textSend
    fun setTextSend(value: String) { textSend = value }
    fun getJsonBotModel(): String = jsonBotModel
    fun setJsonBotModel(value: String) { jsonBotModel = value }

    // ── Pager ─────────────────────────────────────────────────────
    private fun loadFromCache() {
        // When the featured JSON is non-empty, it is parsed and assigned with setValue, which must
        // happen on the main thread; every caller launches this on Dispatchers.Main. An empty
        // string or a parse exception clears all three lists instead, so a bad cache shows empty
        // pages rather than crashing.
        try {
            if (AppPreferences.listFeatureToolsData.length > 0) {
                val cached = Gson().fromJson(AppPreferences.listFeatureToolsData, Array<BotModel>::class.java)
                val data = cached.toList()
                _pagerHomeData.value = data

                Log.d("getPagerHomeData", "✅ Loaded successfully from cache: ${data.size} bots")

                loadTemplateGenImage()
                loadNewToolsBots()
            } else {
                _pagerHomeData.postValue(emptyList())
                _mockTemplatesData.postValue(emptyList())
                _newToolsBotsData.postValue(emptyList())
            }
        } catch (e: Exception) {
            Log.e("HomeNewViewModel", "❌ Error parsing cache: ${e.message}")
            _pagerHomeData.postValue(emptyList())
            _mockTemplatesData.postValue(emptyList())
            _newToolsBotsData.postValue(emptyList())
        }
    }
    /**
     * Guarded so that repeated calls reuse the loaded pages; only an empty or null list lets the
     * fetch through. With non-null services the app saves them, then reloads and runs setup. With
     * null services or an error it only reloads, so data saved by an earlier successful fetch is
     * still shown.
     */
    fun getPagerHomeData() {
        if (!_pagerHomeData.value.isNullOrEmpty()) {
            Log.d("getPagerHomeData", "✅ Data already loaded (${_pagerHomeData.value?.size} pages)")
            return
        }
        Log.d("getPagerHomeData", "🔄 Fetching default services from API...")

        NetworkModule.system.getDefaultService(
            viewModelScope,
            { defaultServices ->
                defaultServices?.let {
                    // Called before the launch, so the preferences are already written when
                    // loadFromCache reads them.
                    saveDefaultServices(it)
                    viewModelScope.launch(Dispatchers.Main) {
                        loadFromCache()
                        setup()
                    }
                } ?: viewModelScope.launch(Dispatchers.Main) { loadFromCache() }
            },
            { error ->
                Log.e("HomeNewViewModel", "❌ Error loading pager data: $error")
                viewModelScope.launch(Dispatchers.Main) {
                    loadFromCache()
                }
            }
        )
    }

    /**
     * Persists every list from the response as JSON. Other screens read these through
     * AppPreferences; only the featured, new-tools and template entries are read back in this
     * class.
     */
    private fun saveDefaultServices(result: ServiceModel) {

        val listFeatured = result.listFeatured
        val listOfficial = result.listOfficial
        val listAiStoreBannerBots = result.listAiStoreBannerBots
        val listBrands = result.listBrands
        val listNewToolsBots = result.listNewToolsBots

        AppPreferences.infoSearchAiBot = Gson().toJson(result.searchAiBot)

        AppPreferences.listFeatureToolsData = Gson().toJson(listFeatured)

        AppPreferences.listNewToolsBotsData = Gson().toJson(listNewToolsBots)

        // Prefers the featured bot with this fixed id and otherwise falls back to the first
        // featured bot. With an empty featured list the bot is null, and Gson writes it as the
        // literal "null".
        val genImageBot = listFeatured.find { it.id == "6809ef250fa9532279082141" }
            ?: listFeatured.firstOrNull()
        AppPreferences.genImageBotDefault = Gson().toJson(genImageBot)

        AppPreferences.listAiStoreBanner = Gson().toJson(listAiStoreBannerBots)

        val listTemplateGenImage = result.listTemplateGenImage
        AppPreferences.listTemplateGenImage = Gson().toJson(listTemplateGenImage)

        val currentId = AppPreferences.currentDefaultService
        // The stored service stays only if its id appears in some brand's bots or in the official
        // list. For example, stored "a" with official ids ["b","c"] and no brand containing "a" is
        // replaced by "b", or by "" when the official list is empty.
        val isValid = listBrands.any { brand -> brand.bots?.any { bot -> bot.id == currentId } == true } ||
                listOfficial.any { bot -> bot.id == currentId }
        val defaultId = listOfficial.firstOrNull()?.id ?: ""

        if (currentId.isEmpty() || !isValid) {
            AppPreferences.currentDefaultService = defaultId
        }

        AppPreferences.listDefaultService = Gson().toJson(listOfficial)
        AppPreferences.listBrands = Gson().toJson(listBrands)
        // Stamped after all writes so the timestamp never precedes the data it marks.
        AppPreferences.updateCacheTimestamp()

        Log.d("HomeNewViewModel", "getDefaultServices done — services cached")
    }

    /**
     * Load dữ liệu new tools bots từ AppPreferences
     */
    private fun loadNewToolsBots() {
        // Gson returns null for the JSON text "null", which is why the result is null-checked
        // before toList; that case yields an empty list.
        try {
            val cachedNewTools = AppPreferences.listNewToolsBotsData
            if (cachedNewTools.length > 0) {
                val newTools = Gson().fromJson(cachedNewTools, Array<BotModel>::class.java)
                val data = newTools?.toList() ?: emptyList()
                _newToolsBotsData.value = data

                Log.d("HomeNewViewModel", "✅ Loaded ${data.size} new tools bots from API")
            } else {
                Log.w("HomeNewViewModel", "⚠️ No new tools bots data available")
                _newToolsBotsData.value = emptyList()
            }
        } catch (e: Exception) {
            Log.e("HomeNewViewModel", "❌ Error loading new tools bots: ${e.message}")
            _newToolsBotsData.postValue(emptyList())
        }
    }

    /**
     * Load dữ liệu template gen image từ AppPreferences
     */
    private fun loadTemplateGenImage() {
        // Follows the same pattern as loadNewToolsBots, but for image templates: setValue on
        // success, and an empty list on missing or unparseable data.
        try {
            val sharedPrefTemplates = AppPreferences.listTemplateGenImage
            if (sharedPrefTemplates.length > 0) {
                val templates = Gson().fromJson(sharedPrefTemplates, Array<GenImageTemplate>::class.java)
                val data = templates?.toList() ?: emptyList()
                _mockTemplatesData.value = data

                Log.d("HomeNewViewModel", "✅ Loaded ${data.size} gen image templates from API")
            } else {
                Log.w("HomeNewViewModel", "⚠️ No template gen image data available")
                _mockTemplatesData.value = emptyList()
            }
        } catch (e: Exception) {
            Log.e("HomeNewViewModel", "❌ Error loading template gen image: ${e.message}")
            _mockTemplatesData.postValue(emptyList())
        }
    }

    /**
     * Reload dữ liệu pager
     */
    fun reloadPagerData() {
        Log.d("HomeNewViewModel", "🔄 Force reloading pager data...")
        // Clearing makes the guard in getPagerHomeData let the fetch through.
        _pagerHomeData.value = emptyList()
        // Because the list was just emptied, the early-return guard in getPagerHomeData can no
        // longer skip the network call.
        getPagerHomeData()
    }

    // ── Setup & AI Service ────────────────────────────────────────
    fun setup() {
        // Looks up the bot for the stored id. If the lookup returns a bot whose id differs, the
        // stored id is rewritten to match it. A null result is still serialized ("null") and
        // posted, so observers must handle a null bot.
        val id: String = AppPreferences.currentDefaultService
        val findBot = AppPreferences.getBotById(id)
        if (findBot != null && findBot.id != id) {
            AppPreferences.currentDefaultService = findBot.id ?: ""
        }
        setJsonBotModel(Gson().toJson(findBot))
        _currentServiceAi.postValue(findBot)
    }

    /**
     * Keeps jsonBotModel in step with the posted bot so that both always describe the same
     * service.
     */
    fun setCurrentServiceAi(value: BotModel) {
        setJsonBotModel(Gson().toJson(value))
        _currentServiceAi.postValue(value)
    }

    // ── Picker Items ──────────────────────────────────────────────
    private val pickerItems: ArrayList<PickerItem> = ArrayList()

    private fun removePickerItem(item: PickerItem) { pickerItems.remove(item) }
    fun clearPickerItems() { pickerItems.clear() }
    /**
     * Returns a copy, so callers cannot change the internal list through it.
     */
    fun getPickerItems(): List<PickerItem> = pickerItems.toList()
    /**
     * Serializes a fresh snapshot on every read.
     */
    val pickerItemsGson: String get() = Gson().toJson(getPickerItems())
    fun handleRemovePickerItem(item: PickerItem) { removePickerItem(item) }
    /**
     * Appends without checking for duplicates, so adding the same item twice keeps both copies.
     */
    fun handleAddPickerItem(items: List<PickerItem>) { pickerItems.addAll(items) }

    /**
     * A null mode, or any mode not listed, falls back to CHAT.
     */
    fun setAiMode(ai: AiMode?) {
        toolType = when (ai) {
            AiMode.SEARCH          -> MenuToolType.SEARCH_WEB
            AiMode.IMAGE_GENERATOR -> MenuToolType.GENERATE_IMAGE
            AiMode.WRITE_CODE      -> MenuToolType.WRITE_CODE
            else                   -> MenuToolType.CHAT
        }
    }

    /**
     * Splits the current bot's mimeType on commas and maps each piece as an extension through
     * MimeTypeMap, dropping any piece it does not recognize. Pieces are not trimmed. For example,
     * "png,jpg,xyz" gives ["image/png","image/jpeg"]. With no current bot the result is an empty
     * array.
     */
    val mimeTypes: Array<String> get() {
        val supportedMimeTypes = ArrayList<String>()
        _currentServiceAi.value?.mimeType?.split(",")?.forEach { extension ->
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)?.let {
                supportedMimeTypes.add(it)
            }
        }
        return supportedMimeTypes.toTypedArray()
    }

    // ── Suggestions ───────────────────────────────────────────────
    private val _homeSuggestions = MutableLiveData<List<SuggestionModel>>(emptyList())
    val homeSuggestions: LiveData<List<SuggestionModel>> = _homeSuggestions

    private val _suggestionCategories = MutableLiveData<List<SuggestionCategoryModel>>(emptyList())
    val suggestionCategories: LiveData<List<SuggestionCategoryModel>> = _suggestionCategories

    private val _bottomSheetSuggestions = MutableLiveData<List<SuggestionModel>>(emptyList())
    val bottomSheetSuggestions: LiveData<List<SuggestionModel>> = _bottomSheetSuggestions

    var currentBottomSheetCategoryKey: String = ""

    /**
     * Cache: key -> List<SuggestionModel>
     */
    private val suggestionsCache: MutableMap<String, List<SuggestionModel>> =
        java.util.Collections.synchronizedMap(mutableMapOf<String, List<SuggestionModel>>())

    private val _isBottomSheetLoading = MutableLiveData(false)
    val isBottomSheetLoading: LiveData<Boolean> = _isBottomSheetLoading

    // ── Home Suggestions: load từ cache hoặc gọi API 1 lần ───────
    fun loadHomeSuggestions() {
        // Nếu đã có cache -> dùng ngay, không gọi API
        if (suggestionsCache.containsKey("popular") && suggestionsCache["popular"]?.isNotEmpty() == true) {
            // Served only when the "popular" entry exists and is non-empty, which the condition
            // checks just above; an empty list falls through to a new request.
            _homeSuggestions.postValue(suggestionsCache["popular"]!!)
            return
        }
        loadAllSuggestionData()
    }

    // ── Bottom Sheet Categories: load 1 lần ──────────────────────
    fun loadSuggestionCategories() {
        // Categories are loaded only once; after any non-empty result, later calls return
        // immediately.
        if (_suggestionCategories.value?.isNotEmpty() == true) return
        loadAllSuggestionData()
    }

    private fun loadAllSuggestionData() {
        // Runs on IO, so results are published with postValue. Only SUCCESS is handled; loading
        // and error statuses leave the current values unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            NetworkRepository.getInstance()
                .botOperation<List<SuggestionCategoryModel>>(BotOperation.GetSuggestionCategoriesAll)
                .collect { res ->
                    if (res.status == ApiStatus.SUCCESS) {
                        val categories = res.data ?: emptyList()
                        _suggestionCategories.postValue(categories)
                        categories.forEach { cat ->
                           cat.suggestions?.let {
                               // The map is synchronized because this IO coroutine writes it while
                               // main-thread callers read it. Categories with null suggestions are
                               // skipped and never cached.
                               suggestionsCache[cat.key] = it
                           }
                        }
                        // The home list takes "popular" from the cache just filled, so it is empty
                        // when no category has that key.
                        val popular = suggestionsCache["popular"] ?: emptyList()
                        _homeSuggestions.postValue(popular)
                    }
                }
        }
    }

    /**
     * Bottom sheet suggestions: load theo từng category key
     * Dùng chung suggestionsCache — nếu đã load rồi thì dùng luôn
     */
    fun loadBottomSheetSuggestions(categoryKey: String) {
        // Đã có cache -> dùng ngay, không gọi API
        if (suggestionsCache.containsKey(categoryKey)) {
            // Checks only containsKey, so a cached empty list is also served without a new
            // request, unlike loadHomeSuggestions, which refetches when "popular" is empty.
            _bottomSheetSuggestions.postValue(suggestionsCache[categoryKey]!!)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            NetworkRepository.getInstance().botOperation<List<SuggestionModel>>(BotOperation.GetSuggestions(categoryKey)).collect { res ->
                when (res.status) {
                    // The loading flag rises on LOADING and falls on both SUCCESS and ERROR, so
                    // the spinner never stays on after a terminal status.
                    ApiStatus.LOADING -> _isBottomSheetLoading.postValue(true)
                    ApiStatus.SUCCESS -> {
                        _isBottomSheetLoading.postValue(false)
                        val data = res.data ?: emptyList()
                        // Empty results are cached too, so the next call for this key skips the
                        // network.
                        suggestionsCache[categoryKey] = data
                        _bottomSheetSuggestions.postValue(data)
                    }
                    ApiStatus.ERROR -> _isBottomSheetLoading.postValue(false)
                }
            }
        }
    }
}
