/*
 * Defines measurement unit codes as Int constants, with IntDef letting lint check that annotated
 * values come from this set.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(IntMenuItemMeasurementUnitsType.Unknown, IntMenuItemMeasurementUnitsType.Milliliter, IntMenuItemMeasurementUnitsType.Gram, IntMenuItemMeasurementUnitsType.Piece, IntMenuItemMeasurementUnitsType.Oz, IntMenuItemMeasurementUnitsType.Lb)
annotation class IntMenuItemMeasurementUnitsType {
    companion object {
        const val Unknown = 0
        const val Milliliter = 1
        const val Gram = 2
        const val Piece = 3
        const val Oz = 4 //ounce
        const val Lb = 5
        /**
         * Lists the real units in code order; Unknown is left out.
         */
        val values = listOf(Milliliter, Gram, Piece, Oz, Lb)
    }
}
