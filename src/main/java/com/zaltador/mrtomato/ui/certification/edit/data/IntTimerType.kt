/*
 * Restricts timer-type ints to three constants: OFF (0), per certification (1) and per question
 * (2), checked only by lint.
 */
package com.zaltador.mrtomato.ui.certification.edit.data

import androidx.annotation.IntDef

@IntDef(
    IntTimerType.OFF,
    IntTimerType.FOR_CERTIFICATION,
    IntTimerType.FOR_QUESTION
)
@Retention(AnnotationRetention.SOURCE)
annotation class IntTimerType {
    companion object {
        const val OFF = 0
        const val FOR_CERTIFICATION = 1
        const val FOR_QUESTION = 2
    }
}
