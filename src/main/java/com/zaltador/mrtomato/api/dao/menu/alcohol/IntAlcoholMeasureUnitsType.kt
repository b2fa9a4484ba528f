/*
 * Source-only IntDef annotation that lets lint restrict an Int to one of the measure units for
 * alcohol portions.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    IntAlcoholMeasureUnitsType.Milliliter,
    IntAlcoholMeasureUnitsType.Glass,
    IntAlcoholMeasureUnitsType.Bottle,
    IntAlcoholMeasureUnitsType.Oz
)
annotation class IntAlcoholMeasureUnitsType {
    companion object {
        const val Unknown = 0
        const val Milliliter = 1
        const val Glass = 2
        const val Bottle = 3
        const val Oz = 4

        /**
         * Holds the four real units in IntDef order, and Unknown (0) is in neither, so iterating
         * this list never yields 0.
         */
        val values: List<Int> = listOf(Milliliter, Glass, Bottle, Oz)
    }
}
