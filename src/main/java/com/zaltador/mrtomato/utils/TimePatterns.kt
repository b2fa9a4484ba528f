package com.zaltador.mrtomato.utils

import java.util.Locale

/**
 * Utility class for time display patterns.
 */
object TimePatterns {
    const val TIME_24_HOUR = "HH:mm"
    const val TIME_12_HOUR = "h:mm a"

    /**
     * At 14:05, the 24-hour pattern gives "14:05" and the 12-hour one "2:05 PM".
     */
    fun getTimePattern(locale: Locale): String =
        if (locale.is24Hour) TIME_24_HOUR else TIME_12_HOUR
}
