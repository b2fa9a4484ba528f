/*
 * Defines integer wine carbonation codes; as a source-only @IntDef, lint checks annotated Ints
 * against them.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.wine

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * UNKNOWN = 0;
 * STILL = 1;
 * SPARKLING = 2;
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    WineCarbonationType.UNKNOWN,
    WineCarbonationType.STILL,
    WineCarbonationType.SPARKLING
)
annotation class WineCarbonationType {

    companion object {
        const val UNKNOWN = 0
        const val STILL = 1
        const val SPARKLING = 2

        /**
         * Holds STILL and SPARKLING in numeric order; UNKNOWN is left out.
         */
        val values = arrayOf(
            STILL,
            SPARKLING,
        )
    }

}
