/*
 * Source-retained annotation marking Int parameters that hold START or END, as the picker bundle
 * and the period view model use them.
 */
package com.zaltador.mrtomato.ui.scheduling.common

@Retention(AnnotationRetention.SOURCE)
annotation class IntTimeType {
    companion object {

        /** Defined types ***************************************************************************/

        const val START = 1
        const val END = 2
    }
}
