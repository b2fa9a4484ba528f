/*
 * Holds date-format pattern strings and picks an English or non-English ordering by locale,
 * putting the month before or after the day.
 */
package com.zaltador.mrtomato.utils

import java.util.Locale

object DatePatterns {

    // Month and day patterns
    const val MONTH_DAY_EN = "MMM dd"
    const val MONTH_DAY_NON_EN = "dd MMM"
    /**
     * The when compares with equals, so only a locale equal to Locale.ENGLISH (language en, no
     * country) gets the English order; Locale.US or en-GB get the non-English one.
     */
    fun getMonthDayPattern(locale: Locale): String = when (locale) {
        Locale.ENGLISH -> MONTH_DAY_EN
        else -> MONTH_DAY_NON_EN
    }

    // Short full date patterns
    const val FULL_DATE_EN = "MMM dd, yyyy"
    const val FULL_DATE_NON_EN = "dd MMM yyyy"
    fun getFullDatePattern(locale: Locale): String = when (locale) {
        Locale.ENGLISH -> FULL_DATE_EN
        else -> FULL_DATE_NON_EN
    }

    // Expanded full date patterns
    const val EXPANDED_FULL_DATE_EN = "MMMM dd, yyyy"
    const val EXPANDED_FULL_DATE_NON_EN = "dd MMMM yyyy"
    fun getExpandedFullDatePattern(locale: Locale): String =
        when (locale) {
            Locale.ENGLISH -> EXPANDED_FULL_DATE_EN
            else -> EXPANDED_FULL_DATE_NON_EN
        }

    // Full date with day of week abbreviation
    const val FULL_DATE_WITH_DAY_ABBR_EN = "EEE, MMM dd, yyyy"
    const val FULL_DATE_WITH_DAY_ABBR_NON_EN = "EEE, dd MMM yyyy"
    fun getFullDateWithDayAbbrPattern(locale: Locale): String = when (locale) {
        Locale.ENGLISH -> FULL_DATE_WITH_DAY_ABBR_EN
        else -> FULL_DATE_WITH_DAY_ABBR_NON_EN

    }

    // Month and year pattern
    const val MONTH_YEAR = "LLL yyyy"

    // Day patterns
    const val DAY_ABBREVIATION = "EEE"
    const val DAY_FULL = "EEEE"

    // Month patterns
    const val MONTH_ABBREVIATION = "LLL"
    /**
     * The L letters give the standalone month form rather than the in-date form that M gives.
     */
    const val MONTH_FULL = "LLLL"
}
