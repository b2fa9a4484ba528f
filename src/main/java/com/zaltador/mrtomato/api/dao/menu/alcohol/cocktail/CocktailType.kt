/*
 * Defines integer cocktail kind codes; as a source-only @IntDef, lint checks annotated Ints
 * against these five values.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * UNKNOWN = 0;
 * HOT = 1;
 * LONG = 2;
 * SHORT = 3;
 * SHOT = 4;
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    CocktailType.UNKNOWN,
    CocktailType.HOT,
    CocktailType.LONG,
    CocktailType.SHORT,
    CocktailType.SHOT
)
annotation class CocktailType {

    companion object {
        const val UNKNOWN = 0
        const val HOT = 1
        const val LONG = 2
        const val SHORT = 3
        const val SHOT = 4

        /**
         * Orders the kinds LONG, SHORT, SHOT, HOT, so HOT comes last despite its code 1, and
         * UNKNOWN is absent.
         */
        val values = arrayOf(
            LONG,
            SHORT,
            SHOT,
            HOT,
        )
    }

}
