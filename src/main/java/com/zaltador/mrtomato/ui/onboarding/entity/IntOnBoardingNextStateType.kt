/*
 * Holds the constants 1 to 3 inside a source-retained annotation, which is not kept in compiled
 * classes.
 */
package com.zaltador.mrtomato.ui.onboarding.entity

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class IntOnBoardingNextStateType {

    companion object {
        const val NEXT = 1
        const val SKIP = 2
        const val DONE = 3
    }
}
