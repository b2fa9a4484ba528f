/*
 * Date and time helpers that turn Unix milliseconds into calendar fields and locale-formatted
 * strings, plus helpers for week order, the 24-hour choice and end-of-day times. The field and
 * formatting helpers build a fresh UTC Calendar through utcCalendar, so fields read from it are
 * UTC values. Each formatting call creates its own SimpleDateFormat. That formatter uses
 * calendar.time only as an instant and ignores the Calendar's zone. The Utc-prefixed functions and
 * the two day-of-week-by-number functions set the formatter to UTC; the rest print in the device's
 * default time zone.
 */
package com.zaltador.mrtomato.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * This is a getter, not a stored value: each read creates a new Calendar set to now, so callers
 * can change it without affecting one another.
 */
val utcCalendar: Calendar
    get() = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

fun getUtcCalendar(unixMs: Long): Calendar = utcCalendar.also { it.timeInMillis = unixMs }

fun getYearByUnixMs(unixMs: Long) = getUtcCalendar(unixMs).get(Calendar.YEAR)

/**
 * Calendar.MONTH is zero-based, so adding 1 gives 1..12; January yields 1.
 */
fun getMonthNumByUnixMs(unixMs: Long) = getUtcCalendar(unixMs).get(Calendar.MONTH) + 1

fun getDayOfMonthByUnixMs(unixMs: Long) = getUtcCalendar(unixMs).get(Calendar.DAY_OF_MONTH)

/**
 * Returns the Calendar constants 1 (Sunday) through 7 (Saturday).
 */
fun getDayOfWeekByUnixMs(unixMs: Long) = getUtcCalendar(unixMs).get(Calendar.DAY_OF_WEEK)

@SuppressLint("SimpleDateFormat")
fun getDayOfWeekAbbreviation(unixMs: Long, locale: Locale): String {
    val calendar = getUtcCalendar(unixMs)
    val weekAbbrPattern = SimpleDateFormat("EEE", locale)
    // capitalize upper-cases only the first character using the locale's rules, so a lowercase
    // abbreviation such as "пн" becomes "Пн".
    return weekAbbrPattern.format(calendar.time).capitalize(locale)
}

@SuppressLint("SimpleDateFormat")
fun getDayOfWeekAbbreviation(dayOfWeek: Int, locale: Locale): String {
    // Setting DAY_OF_WEEK moves today's date within its week to the requested day; the UTC
    // formatter keeps the printed weekday equal to the one set, so Calendar.MONDAY with
    // Locale.ENGLISH gives "Mon".
    val calendar = utcCalendar.also { it.set(Calendar.DAY_OF_WEEK, dayOfWeek) }
    val weekAbbrPattern = SimpleDateFormat("EEE", locale).apply { timeZone = TimeZone.getTimeZone("UTC") }
    return weekAbbrPattern.format(calendar.time).capitalize(locale)
}

@SuppressLint("SimpleDateFormat")
fun getMonthAbbreviation(unixMs: Long, locale: Locale): String {
    val calendar = getUtcCalendar(unixMs)
    // LLL is the stand-alone month form, which differs from MMM in locales that inflect month
    // names.
    val weekAbbrPattern = SimpleDateFormat("LLL", locale)
    return weekAbbrPattern.format(calendar.time).capitalize(locale)
}

@SuppressLint("SimpleDateFormat")
fun getMonthAndDayFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = DatePatterns.getMonthDayPattern(locale)
    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getMonthAndYearFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    // Fixed pattern for every locale: abbreviated stand-alone month followed by the four-digit
    // year.
    val pattern = "LLL yyyy"
    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getFullDateFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = DatePatterns.getFullDatePattern(locale)
    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getUtcFullDateFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = DatePatterns.getFullDatePattern(locale)
    val sdf = SimpleDateFormat(pattern, locale)
    // This zone setting is the only difference from getFullDateFormatted: the same instant is
    // printed in UTC.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getExpandedFullDateFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = DatePatterns.getExpandedFullDatePattern(locale)
    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getUtcExpandedFullDateFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = DatePatterns.getExpandedFullDatePattern(locale)
    val sdf = SimpleDateFormat(pattern, locale)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getFullDateWithDayNameFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = DatePatterns.getFullDateWithDayAbbrPattern(locale)
    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getTimeFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = TimePatterns.getTimePattern(locale)
    return SimpleDateFormat(pattern, locale).format(calendar.time)
}

@SuppressLint("SimpleDateFormat")
fun getUtcTimeFormatted(locale: Locale, unixMs: Long): String {
    val calendar = getUtcCalendar(unixMs)
    val pattern = TimePatterns.getTimePattern(locale)
    val sdf = SimpleDateFormat(pattern, locale)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(calendar.time)
}

/**
 * Only a locale equal to Locale.ENGLISH gets a Sunday-first week; any other, including Locale.US,
 * which is not equal to it, starts on Monday.
 */
val Locale.daysOfWeekList
    get() = if (this == Locale.ENGLISH) {
        listOf(
            Calendar.SUNDAY,
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY
        )
    } else {
        listOf(
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY,
            Calendar.SUNDAY
        )
    }

@SuppressLint("SimpleDateFormat")
fun getDayOfWeekName(locale: Locale, dayOfWeek: Int): String {
    // Same approach as the numeric getDayOfWeekAbbreviation, but EEEE yields the full weekday
    // name.
    val calendar = utcCalendar.also { it.set(Calendar.DAY_OF_WEEK, dayOfWeek) }
    val weekAbbrPattern = SimpleDateFormat("EEEE", locale).apply { timeZone = TimeZone.getTimeZone("UTC") }
    return weekAbbrPattern.format(calendar.time).capitalize(locale)
}

val Locale.is24Hour
    get() = this != Locale.ENGLISH

/**
 * Snaps a time-of-day offset in the last minute, 86,340,000..86,399,999 ms, to 86,399,999
 * (23:59:59.999); 86,350,000 becomes 86,399,999, while 86,339,999 and 86,400,000 come back
 * unchanged.
 */
fun Long.fillMillisIfEndOfDay(): Long {
    val fullDayMs = 24 * 60 * 60 * 1000L
    val endOfDayLowerLimit = toMilliseconds(23, 59, 0)
    val endOfDayUpperLimit = fullDayMs - 1
    return when (this) {
        !in endOfDayLowerLimit..endOfDayUpperLimit -> this
        else -> fullDayMs - 1
    }
}

/**
 * The sum is computed in Int and widened only at the end, so it must stay below Int.MAX_VALUE ms
 * (about 596 hours); toMilliseconds(23, 59, 0) gives 86,340,000.
 */
fun toMilliseconds(hours: Int = 0, minutes: Int = 0, seconds: Int = 0): Long =
    (((hours * 60 + minutes) * 60 + seconds) * 1000).toLong()
