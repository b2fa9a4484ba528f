/*
 * Defines integer wine sweetness codes; as a source-only @IntDef, lint checks annotated Ints
 * against these five values.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.wine

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * UNKNOWN = 0;
 * DRY = 1;
 * OFF_DRY = 2;
 * SEMI_SWEET = 3;
 * SWEET = 4;
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    WineSugarType.UNKNOWN,
    WineSugarType.DRY,
    WineSugarType.OFF_DRY,
    WineSugarType.SEMI_SWEET,
    WineSugarType.SWEET
)
annotation class WineSugarType {

    companion object {
        const val UNKNOWN = 0
        const val DRY = 1
        const val OFF_DRY = 2
        const val SEMI_SWEET = 3
        const val SWEET = 4

        /**
         * Runs from DRY to SWEET in numeric order, 1 to 4, without UNKNOWN.
         */
        val values = arrayOf(
            DRY,
            OFF_DRY,
            SEMI_SWEET,
            SWEET,
        )
    }

}
