/*
 * Source-only IntDef annotation that lets lint check that an Int marked with it is one of the
 * drink categories below.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AlcoholType.UNKNOWN,
    AlcoholType.WINE,
    AlcoholType.BEER,
    AlcoholType.COCKTAIL,
    AlcoholType.STRONG_ALCOHOL,
    AlcoholType.OTHER_DRINK
)
annotation class AlcoholType {
    companion object {
        /**
         * Zero is the fallback category, and the real kinds run from 1 to 5.
         */
        const val UNKNOWN = 0
        const val WINE = 1
        const val BEER = 2
        const val COCKTAIL = 3
        const val STRONG_ALCOHOL = 4
        const val OTHER_DRINK = 5
    }
}
