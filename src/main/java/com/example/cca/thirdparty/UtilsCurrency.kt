/*
 * Maps each currency to one locale that uses it, then returns a code's symbol as written there, or
 * in the default display locale when no locale matched.
 */
package com.example.cca.thirdparty

import java.util.Currency
import java.util.Locale

object UtilsCurrency {

    /**
     * When several locales share a currency, the one listed last by getAvailableLocales wins.
     */
    val currencyLocaleMap = sortedMapOf<Currency, Locale>(Comparator { c1, c2 -> c1.currencyCode.compareTo(c2.currencyCode) })

    init {
        for (locale in Locale.getAvailableLocales()) {
            try {
                val currency = Currency.getInstance(locale)
                currencyLocaleMap[currency] = locale
            } catch (e: Exception) {
                //Skip if currency is not supported
            }
        }
    }

    fun getCurrencySymbol(currencyCode: String): String {
        // An unknown code throws here.
        val currency = Currency.getInstance(currencyCode)
        val locale = currencyLocaleMap[currency] ?: Locale.getDefault(Locale.Category.DISPLAY)
        val currencySymbol = currency.getSymbol(locale)
        val currencyMsg = "$currencyCode:-$currencySymbol"
        println(currencyMsg)
        return currencySymbol
    }

}
