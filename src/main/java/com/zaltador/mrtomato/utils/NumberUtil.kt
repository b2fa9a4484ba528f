/*
 * Formats Double values as text. One helper drops the fraction from whole numbers, and the other
 * renders an amount with a currency: USD uses the US format and dollar sign, while any other code
 * uses the caller's locale with the symbol moved after the number.
 */
package com.zaltador.mrtomato.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

const val CURRENCY_USD = "USD"

fun Double.toStringWithNDecimalsOrNone(n: Int): String {
    // Whole values print without a fraction, so 3.0 gives "3"; otherwise the pattern is "0." plus
    // n zeros, and n = 2 turns 3.14159 into "3.14", with a dot separator from Locale.US.
    return if((this % 1) == 0.0) {
        return this.toInt().toString()
    } else {
        val pattern = StringBuilder().append("0.")

        for(i in 0 until n) {
            pattern.append("0")
        }

        return DecimalFormat(pattern.toString(), DecimalFormatSymbols(Locale.US)).format(this)
    }
}

fun Double?.formatByCurrency(currency: String? = CURRENCY_USD, currentLocale: Locale = Locale.US, decimalsFraction: Int = 2, hideDecimalsIfEmpty: Boolean = false, emptyIfNull: Boolean = false): String {
    // A null amount is treated as 0.0 here, so it counts as whole.
    var isIntValue = (this ?: 0.0) % 1 == 0.0

    val locale = when(currency) {
        CURRENCY_USD -> Locale.US
        else -> currentLocale
    }

    val currencySymbol = try {
        (currency?.let { Currency.getInstance(it) } ?: Currency.getInstance(locale)).getSymbol(locale)
    } catch (e: Throwable) {
        Logger.logErrorMessage(e.message, e)
        // Currency.getInstance throws for an unknown code or, with no code, a locale with no
        // country, and then the currency code itself becomes the suffix.
        currency
    }

    val numberFormat = NumberFormat.getCurrencyInstance(locale)

    // Negative counts clamp to 0, which drops the fraction just as hideDecimalsIfEmpty does for a
    // whole value.
    val numberOfDecimals = if(decimalsFraction < 0) 0 else decimalsFraction

    if(numberOfDecimals == 0 || (hideDecimalsIfEmpty && isIntValue)) {
        numberFormat.maximumFractionDigits = 0
    } else {
        numberFormat.minimumFractionDigits = numberOfDecimals
        numberFormat.maximumFractionDigits = numberOfDecimals
    }

    if (currency == CURRENCY_USD) {
        numberFormat.currency = Currency.getInstance(currency)
    } else {
        // For non-USD codes the formatter's own symbol is blanked so the symbol can be appended
        // after the number below.
        val decimalFormatSymbols = (numberFormat as DecimalFormat).decimalFormatSymbols
        decimalFormatSymbols.currencySymbol = ""
        numberFormat.decimalFormatSymbols = decimalFormatSymbols
    }

    // A null amount yields an empty string only with emptyIfNull; otherwise it is formatted as
    // zero.
    return (if(this == null && emptyIfNull) "" else StringBuilder()
        .append(numberFormat.format(this ?: 0.0))
        .apply {
            if (currency != CURRENCY_USD) {
                append(" ").append(currencySymbol?.trim())
            }
        }
        .toString())
}
