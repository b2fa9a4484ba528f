/*
 * Callbacks for showing a filter from a fragment and refreshing filter availability.
 */
package com.zaltador.mrtomato.ui.common.navigation

import androidx.fragment.app.Fragment

interface Filterable {

    fun onShowFilter(fragment: Fragment)

    fun onFilterAvailableStateUpdate()

}
