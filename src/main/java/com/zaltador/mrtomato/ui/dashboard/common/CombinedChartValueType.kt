/*
 * Integer codes 0 to 2 for combined chart value types, with a source-retained IntDef so lint flags
 * annotated Ints holding other values.
 */
package com.zaltador.mrtomato.ui.dashboard.common

import androidx.annotation.IntDef

class CombinedChartValueType {

    companion object {
        const val UNKNOWN = 0
        const val CHECKLIST = 1
        const val CERTIFICATION = 2
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(UNKNOWN, CHECKLIST, CERTIFICATION)
    annotation class IntCombinedChartValueType

}
