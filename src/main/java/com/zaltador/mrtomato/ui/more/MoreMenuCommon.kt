/*
 * Holds a single string constant whose value matches its own name.
 */
package com.zaltador.mrtomato.ui.more

object MoreMenuCommon {
    const val KEY_MENU_SECTION = "KEY_MENU_SECTION"
}
