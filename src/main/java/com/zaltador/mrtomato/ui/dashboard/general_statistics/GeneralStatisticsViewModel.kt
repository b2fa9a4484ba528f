/*
 * Keeps the selected statistics page index in saved state, defaulting to 0, and republishes each
 * stored value wrapped in an Event; the setter writes only when the position differs.
 */
package com.zaltador.mrtomato.ui.dashboard.general_statistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event

class GeneralStatisticsViewModel(
    private val handle: SavedStateHandle,
) : BaseViewModel() {

    companion object {
        const val PAGE = "PAGE"
    }

    private val _selectedPageLiveData: MutableLiveData<Int> = handle.getLiveData(PAGE, 0)
    val selectedPageChangeEvent = _selectedPageLiveData.map { Event(it, true) }

    fun onSelectedPageChanged(newPosition: Int) {
        val oldPos = _selectedPageLiveData.value
        // Writing an equal position would still notify observers and emit a fresh Event for the
        // page already shown.
        if (oldPos == null || oldPos != newPosition) {
            _selectedPageLiveData.value = newPosition
        }
    }
}
