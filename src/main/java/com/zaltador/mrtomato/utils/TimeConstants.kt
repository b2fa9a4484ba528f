/*
 * Holds the last millisecond offset within a day, which is 86,400,000 minus one.
 */
package com.zaltador.mrtomato.utils

object TimeConstants {

    const val LAST_MS_OF_DAY_INDEX = 86_399_999L // 23 * 60 * 60_000 + 59 * 60_000 + 59 * 1000 + 999
}
