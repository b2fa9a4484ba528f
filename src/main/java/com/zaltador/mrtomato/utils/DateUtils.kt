/*
 * Provides time-unit constants, an approximate breakdown of the time elapsed since a date, and
 * start/end boundaries for days, weeks and months. DateDiff splits a millisecond gap greedily,
 * from the largest unit down, using the fixed constants. TimePeriod's factories combine the
 * boundary functions below into inclusive start/end pairs. Most helpers build a fresh Calendar in
 * UTC, while getDaysCountInMont reads its fields in the device's default zone.
 */
package com.zaltador.mrtomato.utils

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    const val MILLIS_IN_SECOND: Long = 1000
    const val SECONDS_IN_MINUTE: Int = 60
    const val MINUTES_IN_HOUR: Int = 60
    const val HOURS_IN_DAY: Int = 24
    const val DAYS_IN_WEEK: Int = 7
    const val DAYS_IN_MONTH: Int = 30
    const val DAYS_IN_YEAR: Int = 365
    const val MILLIS_IN_MINUTE: Long = SECONDS_IN_MINUTE * MILLIS_IN_SECOND
    const val MILLIS_IN_HOUR: Long = MINUTES_IN_HOUR * MILLIS_IN_MINUTE
    const val MILLIS_IN_DAY: Long = HOURS_IN_DAY * MILLIS_IN_HOUR
    const val MILLIS_IN_WEEK: Long = DAYS_IN_WEEK * MILLIS_IN_DAY
    /**
     * A month is a fixed 30 days and a year a fixed 365 days, so DateDiff gives approximate
     * calendar units.
     */
    const val MILLIS_IN_MONTH: Long = DAYS_IN_MONTH * MILLIS_IN_DAY
    const val MILLIS_IN_YEAR: Long = DAYS_IN_YEAR * MILLIS_IN_DAY

    @Suppress("unused")
    @Throws(ParseException::class)
    fun parseDate(dateString: String, dateFormat: SimpleDateFormat, timeZone: TimeZone?): Date {
        // A null zone keeps the formatter's own zone, while a non-null one is set on the caller's
        // formatter and stays there after the call.
        timeZone?.let {
            dateFormat.timeZone = it
        }
        return dateFormat.parse(dateString)
    }

    /**
     * The diff is taken against the time of the call, and the lock is the DateUtils object.
     */
    @Synchronized
    fun getDateDiff(pastDate: Date): DateDiff {
        return DateDiff(Date(), pastDate)
    }

    @Suppress("unused")
    class DateDiff(currentDate: Date, pastDate: Date) {
        val yearsDiff: Int
        val monthsDiff: Int
        val weeksDiff: Int
        val daysDiff: Int
        val hoursDiff: Int
        val minutesDiff: Int
        val secondsDiff: Int

        init {
            val calendarCurrent = Calendar.getInstance()
            calendarCurrent.setTime(currentDate)

            val calendarPast = Calendar.getInstance()
            calendarPast.setTime(pastDate)

            // If pastDate is later than currentDate, the gap is negative and every field stays 0.
            var dateDiff = calendarCurrent.getTimeInMillis() - calendarPast.getTimeInMillis()

            // Each step uses a strict greater-than, so a gap of exactly one unit falls through to
            // the next unit: exactly 365 days gives 0 years, 12 months (360 days), 0 weeks and 5
            // days.
            yearsDiff = if (dateDiff > MILLIS_IN_YEAR) (dateDiff / MILLIS_IN_YEAR).toInt() else 0
            dateDiff -= yearsDiff * MILLIS_IN_YEAR

            monthsDiff = if (dateDiff > MILLIS_IN_MONTH) (dateDiff / MILLIS_IN_MONTH).toInt() else 0
            dateDiff -= monthsDiff * MILLIS_IN_MONTH

            weeksDiff = if (dateDiff > MILLIS_IN_WEEK) (dateDiff / MILLIS_IN_WEEK).toInt() else 0
            dateDiff -= weeksDiff * MILLIS_IN_WEEK

            daysDiff = if (dateDiff > MILLIS_IN_DAY) (dateDiff / MILLIS_IN_DAY).toInt() else 0
            dateDiff -= daysDiff * MILLIS_IN_DAY

            hoursDiff = if (dateDiff > MILLIS_IN_HOUR) (dateDiff / MILLIS_IN_HOUR).toInt() else 0
            dateDiff -= hoursDiff * MILLIS_IN_HOUR

            minutesDiff =
                if (dateDiff > MILLIS_IN_MINUTE) (dateDiff / MILLIS_IN_MINUTE).toInt() else 0
            dateDiff -= minutesDiff * MILLIS_IN_MINUTE

            // Any remainder up to and including one second is dropped.
            secondsDiff =
                if (dateDiff > MILLIS_IN_SECOND) (dateDiff / MILLIS_IN_SECOND).toInt() else 0
        }
    }

    data class TimePeriod(val startTime: Long, val endTime: Long) {
        companion object {
            /**
             * The period includes both ends, from the first millisecond of the UTC month to its
             * last one at 23:59:59.999.
             */
            fun getTimePeriodForMonth(currentDateMillis: Long): TimePeriod {
                val startOfMonth: Long = getStartOfMonthMillis(currentDateMillis)
                val endOfMonth: Long = getEndOfMonthMillis(currentDateMillis)
                return TimePeriod(startOfMonth, endOfMonth)
            }

            fun getTimePeriodForWeek(
                currentDateMillis: Long,
                firstDayOfWeek: Int
            ): TimePeriod {
                // Both ends keep the input's UTC time of day, so endTime minus startTime is six
                // days.
                val startOfWeek: Long = getStartOfWeekMillis(currentDateMillis, firstDayOfWeek)
                val endOfWeek: Long = getEndOfWeekMillis(currentDateMillis, firstDayOfWeek)
                return TimePeriod(startOfWeek, endOfWeek)
            }

            fun getUnixMsTimePeriodForDate(
                date: Long,
                startTimeMsFromBeginningOfDay: Long,
                endTimeMsFromBeginningOfDay: Long
            ): TimePeriod {
                // Offsets are added in milliseconds to UTC midnight of the date, so 32,400,000 and
                // 61,200,000 give 09:00 to 17:00 UTC.
                val startDateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                startDateCalendar.setTimeInMillis(getStartOfDayMillis(date))
                return TimePeriod(
                    startDateCalendar.timeInMillis + startTimeMsFromBeginningOfDay,
                    startDateCalendar.timeInMillis + endTimeMsFromBeginningOfDay
                )
            }
        }
    }

    /**
     * Year, month and day are read in the default zone, so near midnight this can pick a different
     * month than the UTC helpers; February 2024 gives 29.
     */
    fun getDaysCountInMont(currentDateMillis: Long): Int {
        val instance: Calendar = Calendar.getInstance()
        instance.timeInMillis = currentDateMillis
        val month: GregorianCalendar = GregorianCalendar(
            instance.get(Calendar.YEAR),
            instance.get(Calendar.MONTH),
            instance.get(Calendar.DAY_OF_MONTH)
        )
        return month.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun getStartOfMonthMillis(currentDateMillis: Long): Long {
        val inst: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        inst.timeInMillis = currentDateMillis
        inst.set(Calendar.DAY_OF_MONTH, 1)
        inst.set(Calendar.HOUR_OF_DAY, 0)
        inst.set(Calendar.MINUTE, 0)
        inst.set(Calendar.SECOND, 0)
        inst.set(Calendar.MILLISECOND, 0)
        return inst.timeInMillis
    }

    fun getEndOfMonthMillis(currentDateMillis: Long): Long {
        val inst: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        inst.timeInMillis = currentDateMillis
        // The month's length is resolved before the time is set, so any April instant gives day
        // 30.
        inst.set(Calendar.DAY_OF_MONTH, inst.getActualMaximum(Calendar.DAY_OF_MONTH))
        inst.set(Calendar.HOUR_OF_DAY, 23)
        inst.set(Calendar.MINUTE, 59)
        inst.set(Calendar.SECOND, 59)
        inst.set(Calendar.MILLISECOND, 999)
        return inst.timeInMillis
    }

    fun getStartOfWeekMillis(currentDateMillis: Long, firstDayOfWeek: Int): Long {
        val inst: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        inst.timeInMillis = currentDateMillis
        // Setting firstDayOfWeek before DAY_OF_WEEK makes the Calendar resolve the weekday inside
        // the week that firstDayOfWeek delimits, and the time of day is kept.
        inst.setFirstDayOfWeek(firstDayOfWeek)
        inst[Calendar.DAY_OF_WEEK] = firstDayOfWeek
        return inst.timeInMillis
    }

    fun getEndOfWeekMillis(currentDateMillis: Long, firstDayOfWeek: Int): Long {
        val inst: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        inst.timeInMillis = currentDateMillis
        inst.setFirstDayOfWeek(firstDayOfWeek)
        // This gives the weekday just before firstDayOfWeek on Calendar's 1..7 scale: Monday (2)
        // gives (1+6)%7+1 = 1, Sunday, and Sunday (1) gives 7, Saturday.
        val dayOfWeekOfEndOfWeek = (firstDayOfWeek - 1 + (DAYS_IN_WEEK - 1)) % DAYS_IN_WEEK + 1
        inst[Calendar.DAY_OF_WEEK] = dayOfWeekOfEndOfWeek
        return inst.timeInMillis
    }

    /**
     * Zeroes the UTC time of day, and getUnixMsTimePeriodForDate builds on this value.
     */
    fun getStartOfDayMillis(currentDateMillis: Long): Long {
        val inst: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        inst.timeInMillis = currentDateMillis
        inst.set(Calendar.HOUR_OF_DAY, 0)
        inst.set(Calendar.MINUTE, 0)
        inst.set(Calendar.SECOND, 0)
        inst.set(Calendar.MILLISECOND, 0)
        return inst.timeInMillis
    }

    /**
     * Returns the last millisecond of the UTC day, so a range ending here includes it.
     */
    fun getEndOfDayMillis(currentDateMillis: Long): Long {
        val inst: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        inst.timeInMillis = currentDateMillis
        inst.set(Calendar.HOUR_OF_DAY, 23)
        inst.set(Calendar.MINUTE, 59)
        inst.set(Calendar.SECOND, 59)
        inst.set(Calendar.MILLISECOND, 999)
        return inst.timeInMillis
    }

    /**
     * month is zero-based as in Calendar.MONTH, so 0 gives the locale's full name for January, and
     * an index past the array throws.
     */
    fun getMonthName(month: Int, locale: Locale): String {
        val formattedDateSymbols: DateFormatSymbols = DateFormatSymbols(locale)
        val months = formattedDateSymbols.getMonths()
        return months[month]
    }
}
