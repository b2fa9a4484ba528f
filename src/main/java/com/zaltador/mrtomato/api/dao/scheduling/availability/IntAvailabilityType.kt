/*
 * Lists the allowed availability type codes as a source-only annotation for lint checks.
 */
package com.zaltador.mrtomato.api.dao.scheduling.availability

import androidx.annotation.IntDef

// Possible values of AvailabilityItem.availabilityType
@Retention(AnnotationRetention.SOURCE)
@IntDef(IntAvailabilityType.UNKNOWN, IntAvailabilityType.AVAILABLE, IntAvailabilityType.NOT_AVAILABLE)
annotation class IntAvailabilityType {
    companion object {
        /**
         * Zero is UNKNOWN, so an int left at its default reads as unknown.
         */
        const val UNKNOWN = 0
        const val AVAILABLE = 1
        const val NOT_AVAILABLE = 2
    }
}
