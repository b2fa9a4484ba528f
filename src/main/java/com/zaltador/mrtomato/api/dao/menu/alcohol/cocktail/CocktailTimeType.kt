/*
 * Defines integer codes for when a cocktail is served; as a source-only @IntDef, lint checks
 * annotated Ints against these four values.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * UNKNOWN = 0;
 * APERITIF = 1;
 * DIGESTIF = 2;
 * ANY_TIME = 3;
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    CocktailTimeType.UNKNOWN,
    CocktailTimeType.APERITIF,
    CocktailTimeType.DIGESTIF,
    CocktailTimeType.ANY_TIME
)
annotation class CocktailTimeType {

    companion object {
        const val UNKNOWN = 0
        const val APERITIF = 1
        const val DIGESTIF = 2
        const val ANY_TIME = 3

        /**
         * Holds ANY_TIME first, then APERITIF and DIGESTIF, without UNKNOWN.
         */
        val values = arrayOf(
            ANY_TIME,
            APERITIF,
            DIGESTIF,
        )
    }

}
