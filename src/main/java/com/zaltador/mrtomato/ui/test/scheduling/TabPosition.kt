/*
 * Int constants for two tab positions: PERCENT is 0 and PERIOD is 1.
 */
package com.zaltador.mrtomato.ui.test.scheduling

class TabPosition {
    companion object {
        const val PERCENT = 0
        const val PERIOD = 1
    }
}
