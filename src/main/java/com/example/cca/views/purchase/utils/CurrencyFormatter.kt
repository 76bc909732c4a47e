package com.example.cca.views.purchase.utils

import java.text.NumberFormat
import java.util.Currency

/**
 * Formats store prices (in currency units) with the currency's symbol on the side the store's own
 * price string puts it, and derives per-week and per-month prices.
 */
object CurrencyFormatter {
    private const val WEEKS_PER_YEAR = 52.0
    private const val MONTHS_PER_YEAR = 12.0

    private val formats = mutableMapOf<String, NumberFormat>()

    /**
     * symbolIndex is where the symbol stands in the store's price: 0 or -1 (not found) put it in
     * front, "$4.99"; a later index puts it behind, "4,99 €".
     */
    fun formatPriceWithCurrency(price: Double, currency: Currency, symbolIndex: Int): String {
        val format = formats.getOrPut(currency.currencyCode) {
            NumberFormat.getNumberInstance().apply {
                minimumFractionDigits = maxOf(currency.defaultFractionDigits, 0)
                maximumFractionDigits = maxOf(currency.defaultFractionDigits, 0)
            }
        }
        val number = format.format(price)
        return if (symbolIndex > 0) "$number ${currency.symbol}" else "${currency.symbol}$number"
    }

    /** A yearly price per week; null for no price. */
    fun calculateWeeklyPrice(yearlyPrice: Double): Double? = yearlyPrice.takeIf { it > 0 }?.div(WEEKS_PER_YEAR)

    /** A yearly price per month; null for no price. */
    fun calculateMonthlyPrice(yearlyPrice: Double): Double? = yearlyPrice.takeIf { it > 0 }?.div(MONTHS_PER_YEAR)

    /** A monthly price per week; null for no price. */
    fun calculateWeeklyPriceOfMonth(monthlyPrice: Double): Double? =
        monthlyPrice.takeIf { it > 0 }?.times(MONTHS_PER_YEAR)?.div(WEEKS_PER_YEAR)

    fun clearCache() {
        formats.clear()
    }
}
