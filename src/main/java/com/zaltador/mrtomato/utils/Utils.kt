/*
 * Small extensions for null defaults, color and string resource lookups, pixel and dp conversion,
 * and list mapping through a BaseEntityMapper. Lookups that fail are logged through Logger and
 * return a fallback instead of throwing.
 */
package com.zaltador.mrtomato.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.StringRes
import com.zaltador.mrtomato.common.BaseEntityMapper

fun Boolean?.orFalse() = this ?: false
fun Boolean?.orTrue() = this ?: true

fun Int?.orZero() = this ?: 0
fun Int?.orDefault(defaultValue: Int) = this ?: defaultValue

fun Long?.orZero() = this ?: 0L

fun Double?.orZero() = this ?: 0.0

fun Any?.isNull() = this == null
fun Any?.isNotNull() = this != null

/**
 * Any Throwable from Color.parseColor, such as one caused by a malformed string, is logged, and
 * defaultValue is returned instead.
 */
fun tryParseColor(colorString: String?, defaultValue: Int): Int {
    var backgroundColor = defaultValue
    try {
        backgroundColor = Color.parseColor(colorString)
    } catch (exc: Throwable) {
        Logger.logErrorMessage("Error parsing role backgroundColor: $colorString", exc)
    }
    return backgroundColor
}

fun Context.px(dimen: Int): Int {
    return resources.getDimension(dimen).toInt()
}

/**
 * Divides the pixel size, already truncated to Int by px, by the density: 48 px at density 3.0
 * gives 16.0.
 */
fun Context.dp(dimen: Int): Float {
    return px(dimen) / resources.displayMetrics.density
}

fun Context.getStringOrNull(@StringRes stringRes: Int): String? {
    return try {
        getString(stringRes)
    } catch (exc: Resources.NotFoundException) {
        Logger.logErrorMessage(exc.message, exc)
        null
    }
}

/**
 * Uses the system resources' density rather than a context's, so 10.px at density 2.75 is 27 after
 * truncation.
 */
val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
val Int.dp: Float get() = this / Resources.getSystem().displayMetrics.density

val Int.Companion.NO_ITEM: Int get() = -1

/**
 * Each step multiplies by 1024, so 2L.toMegaBytes is 2 * 1024 * 1024 = 2,097,152.
 */
val Long.toKilobytes get() = this * 1024
val Long.toMegaBytes get() = this.toKilobytes * 1024

fun <E, D> List<D>.mapToEntity(mapper: BaseEntityMapper<E, D>): List<E> {
    return this.map {
        mapper.toEntity(it)
    }
}

fun <E, D> List<E>.mapFromEntity(mapper: BaseEntityMapper<E, D>): List<D> {
    return this.map {
        mapper.fromEntity(it)
    }
}

/**
 * Regex for http and https urls, with or without "www."
 */
const val URL_REGEX = "https?://(www\\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\\.[a-zA-Z0-9()]{1,256}\\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)"
const val PERCENT_MAX_VALUE = 100.0
