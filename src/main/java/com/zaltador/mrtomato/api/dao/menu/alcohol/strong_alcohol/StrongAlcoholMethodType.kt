/*
 * Defines integer codes for a strong alcohol production method and maps each code to a string
 * resource for display. As a source-only @IntDef, lint checks annotated Ints against the six
 * codes.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.strong_alcohol

import androidx.annotation.IntDef
import com.zaltador.mrtomato.R
import kotlin.annotation.AnnotationRetention

/**
 * NOT_REQUIRED
 * REGULAR
 * BLENDED
 * SINGLE_MALT
 * FERMENTED
 * MALT
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    StrongAlcoholMethodType.NOT_REQUIRED,
    StrongAlcoholMethodType.REGULAR,
    StrongAlcoholMethodType.BLENDED,
    StrongAlcoholMethodType.SINGLE_MALT,
    StrongAlcoholMethodType.FERMENTED,
    StrongAlcoholMethodType.MALT
)
annotation class StrongAlcoholMethodType {

    companion object {
        const val NOT_REQUIRED = 0
        const val REGULAR = 1
        const val BLENDED = 2
        const val SINGLE_MALT = 3
        const val FERMENTED = 4
        const val MALT = 5

        /**
         * Includes NOT_REQUIRED and keeps numeric order, 0 to 5.
         */
        val values = arrayOf(
            NOT_REQUIRED,
            REGULAR,
            BLENDED,
            SINGLE_MALT,
            FERMENTED,
            MALT,
        )

        /**
         * Maps a code to its string resource id, so 3 gives R.string.METHOD_SINGLE; any Int
         * outside 0..5 returns 0, which is not a resource id, so callers must check for it before
         * loading text.
         */
        fun getStringResByType(@StrongAlcoholMethodType methodType: Int): Int {
            return when (methodType) {
                NOT_REQUIRED -> R.string.METHOD_NOT_REQUIRED
                REGULAR -> R.string.METHOD_REGULAR
                BLENDED -> R.string.METHOD_BLENDED
                SINGLE_MALT -> R.string.METHOD_SINGLE
                FERMENTED -> R.string.METHOD_FERMENTED
                MALT -> R.string.METHOD_MALT
                else -> 0
            }
        }
    }

}
