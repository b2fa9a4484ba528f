/*
 * Defines integer beer style codes; as a source-only @IntDef, lint checks annotated Ints against
 * them.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.beer

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * UNKNOWN = 0;
 * ALE = 1;
 * LAGER = 2;
 * MIXED = 3;
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    BeerStyleType.UNKNOWN,
    BeerStyleType.ALE,
    BeerStyleType.LAGER,
    BeerStyleType.MIXED
)
annotation class BeerStyleType {

    companion object {
        const val UNKNOWN = 0
        const val ALE = 1
        const val LAGER = 2
        const val MIXED = 3

        /**
         * Lists the styles in the order LAGER, ALE, MIXED and leaves out UNKNOWN.
         */
        val values = arrayOf(
            LAGER,
            ALE,
            MIXED,
        )
    }

}
