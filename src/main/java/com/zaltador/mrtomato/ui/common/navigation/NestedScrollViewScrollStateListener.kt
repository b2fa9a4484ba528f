/*
 * Callbacks for when a nested scroll view scrolls, and for when it stops or cannot scroll.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface NestedScrollViewScrollStateListener {

    fun onScroll()

    fun onScrollStoppedOrCantScroll()

}
