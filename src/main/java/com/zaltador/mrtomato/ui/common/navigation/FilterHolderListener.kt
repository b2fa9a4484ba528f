/*
 * Callbacks to open the filter for a tab position and to set a named child's active or available
 * filter flags.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface FilterHolderListener {
    fun showFilter(tabPosition: Int)
    fun setFilterState(childName: String, isActive: Boolean)
    fun setFilterAvailable(childName: String, isAvailable: Boolean)
}
