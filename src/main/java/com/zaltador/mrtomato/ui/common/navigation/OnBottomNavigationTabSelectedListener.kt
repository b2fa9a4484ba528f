/*
 * Tab selection callback; the flag says whether the current tab was the one selected.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface OnBottomNavigationTabSelectedListener {

    fun onBottomNavigationTabSelected(isCurrentTabSelected: Boolean)

}
