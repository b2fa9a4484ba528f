package com.zaltador.mrtomato.utils

import com.hbb20.CountryCodePicker
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import java.util.Locale

// Function forms of the extension properties in CalendarUtils.kt and ViewExt.kt.

fun getDaysOfWeekList(locale: Locale): List<Int> = locale.daysOfWeekList

fun Locale.getIs24Hour(): Boolean = is24Hour

fun CountryCodePicker.getInputData(): CountryCodePickerInputData = inputData

fun Locale.getFullDateWithDayNameFormatted(unixMs: Long): String = getFullDateWithDayNameFormatted(this, unixMs)

fun Locale.getMonthAndYearFormatted(unixMs: Long): String = getMonthAndYearFormatted(this, unixMs)

fun Locale.getMonthAndDayFormatted(unixMs: Long): String = getMonthAndDayFormatted(this, unixMs)

fun Long.getMonthAbbreviation(locale: Locale): String = getMonthAbbreviation(this, locale)
