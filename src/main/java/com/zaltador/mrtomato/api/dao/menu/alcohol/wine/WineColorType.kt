/*
 * Defines integer wine colour codes; as a source-only @IntDef, lint checks annotated Ints against
 * these five values.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.wine

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * UNKNOWN = 0;
 * RED = 1;
 * WHITE = 2;
 * ROSE = 3;
 * ORANGE = 4;
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    WineColorType.UNKNOWN,
    WineColorType.RED,
    WineColorType.WHITE,
    WineColorType.ROSE,
    WineColorType.ORANGE
)
annotation class WineColorType {

    companion object {
        const val UNKNOWN = 0
        const val RED = 1
        const val WHITE = 2
        const val ROSE = 3
        const val ORANGE = 4

        /**
         * Lists RED through ORANGE in numeric order, 1 to 4, leaving out UNKNOWN.
         */
        val values = arrayOf(
            RED,
            WHITE,
            ROSE,
            ORANGE,
        )
    }

}
