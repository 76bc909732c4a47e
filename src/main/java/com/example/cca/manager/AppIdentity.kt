package com.example.cca.manager

/**
 * Who the app is running for and in which language, read from AppPreferences.
 */
object AppIdentity {

    fun qonversionId(): String = AppPreferences.qonversionId

    fun uuid(): String = AppPreferences.uuidr

    /** The app language chosen in settings; empty until one is chosen. */
    fun languageCode(): String = AppPreferences.appLanguage

    fun getLanguageCode(): String = languageCode()

    /** The id of the selected row in the language list: the chosen tag, else the default one. */
    fun currentLanguageId(): String = AppPreferences.appLanguage.ifEmpty { AppPreferences.defaultLanguageTag }
}
