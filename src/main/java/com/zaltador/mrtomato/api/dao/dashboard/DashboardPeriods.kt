/*
 * Integer codes for the dashboard statistics period, listed in order as asList and checked by the
 * IntDef annotation.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

object DashboardPeriods {

    /** Период - неделя */
    const val WEEK = 1
    /** Период - месяц */
    const val MONTH = 2
    /** Период - год */
    const val YEAR = 3

    val asList = listOf(WEEK, MONTH, YEAR)

    /**
     * Source retention lets lint check annotated Int values, but the annotation is gone at
     * runtime.
     */
    @IntDef(WEEK, MONTH, YEAR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntPeriodType
}
