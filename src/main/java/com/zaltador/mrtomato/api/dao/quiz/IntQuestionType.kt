/*
 * Int codes for question kinds, with UNKNOWN as 0; IntDef with SOURCE retention lets lint flag
 * other Int values, and the annotation is not kept after compilation.
 */
package com.zaltador.mrtomato.api.dao.quiz

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@IntDef(
    IntQuestionType.UNKNOWN,
    IntQuestionType.MENU,
    IntQuestionType.ETIQUETTE,
    IntQuestionType.CUSTOM,
    IntQuestionType.ALCOHOL
)
@Retention(AnnotationRetention.SOURCE)
annotation class IntQuestionType {
    companion object {
        const val UNKNOWN = 0
        const val MENU = 1
        const val ETIQUETTE = 2
        const val CUSTOM = 3
        const val ALCOHOL = 4
    }
}
