/*
 * Maps a currency code to its drawable icon id, and null or any unlisted code falls back to the
 * UAH icon.
 */
package com.zaltador.mrtomato.utils

import com.zaltador.mrtomato.R

object CurrencyIconsHelper {
    fun getIconId(currency: String?): Int {
        return when (currency) {
            "UAH" -> R.drawable.ic_currency_uah
            "USD" -> R.drawable.ic_currency_usd
            "TL" -> R.drawable.ic_currency_tl
            "RUB" -> R.drawable.ic_currency_rub
            else -> R.drawable.ic_currency_uah
        }
    }
}
