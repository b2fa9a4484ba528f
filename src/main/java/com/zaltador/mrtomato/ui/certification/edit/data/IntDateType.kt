/*
 * Restricts date-type ints to the START and END constants.
 */
package com.zaltador.mrtomato.ui.certification.edit.data

import androidx.annotation.IntDef

@IntDef(
    IntDateType.START,
    IntDateType.END
)
/**
 * With source retention, only lint and the IDE check it, and nothing remains at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class IntDateType {
    companion object {
        const val START = 1
        const val END = 2
    }
}
