/*
 * Source-only int constants for a button that is gone, visible and enabled, or visible and
 * disabled, which lint checks through @IntDef.
 */
package com.zaltador.mrtomato.ui.common

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    IntButtonState.GONE,
    IntButtonState.VISIBLE_ENABLED,
    IntButtonState.VISIBLE_DISABLED)
annotation class IntButtonState {
    companion object {
        const val GONE = 0
        const val VISIBLE_ENABLED = 1
        const val VISIBLE_DISABLED = 2
    }
}
