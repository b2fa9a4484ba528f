/*
 * Splits a count of seconds into hours, minutes and seconds, and joins them back.
 */
package com.zaltador.mrtomato.ui.common.entity

data class TimeBundle(val hours: Int, val minutes: Int, val seconds: Int) {

    companion object {
        fun fromSeconds(seconds: Int): TimeBundle {
            // For 3725 seconds: min is 62, giving 1 hour, 2 minutes and 5 seconds; toSeconds turns
            // that back into 3725.
            val min = seconds / 60
            return TimeBundle(
                    min / 60,
                    min % 60,
                    seconds % 60
            )
        }
    }

    fun toSeconds(): Int {
        return hours * 3600 + minutes * 60 + seconds
    }
}
