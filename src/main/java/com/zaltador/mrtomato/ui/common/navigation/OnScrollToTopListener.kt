/*
 * Callback with no arguments, asking the implementer to scroll back to the top.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnScrollToTopListener {

    fun onScrollToTop()

}
