/*
 * Keeps the editable state of one statistics filter for a sub-filter screen, stored in the
 * SavedStateHandle so it outlives configuration changes. Each new filter value is rebuilt into a
 * display list with a leading "all items" entry, published as events along with the filter type.
 * Taps toggle one entry or every available entry and write a fresh filter copy back, which
 * triggers the rebuild. Apply emits the current filter and then an exit event.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.subfilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class ChecklistStatisticsSubFilterViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session){

    /**
     * Falls back to an empty BaseFilterItem when nothing is saved under this key.
     */
    private val _filterItem : MutableLiveData<BaseFilterItem> by lazy {
        handle.getLiveData("KEY_CHECKLIST_STATISTIC_FILTER",
        BaseFilterItem()
        )
    }

    private val _filterValues = MediatorLiveData<List<BaseFilterItem.Entry>>()
    private val _onApplyAction = EventMutableLiveData<BaseFilterItem>()
    private val _exitAction = EventMutableLiveDataVoid()

    val onFilterTypeChangeEvent: LiveData<Event<Int>>
    val onFilterValuesChangeEvent: LiveData<Event<List<BaseFilterItem.Entry>>>
    val onApplyEvent: EventLiveData<BaseFilterItem>
    val onExitEvent: EventLiveDataVoid

    init {

        // Rebuilds the display list every time the stored filter is replaced.
        _filterValues.addSource(
            _filterItem
        ) {
            _filterValues.value = generateItems(_filterItem.value)
        }

        onFilterTypeChangeEvent = _filterItem.distinctUntilChanged()
            .map { Event(it.type, true) }

        onFilterValuesChangeEvent = _filterValues.map { Event(it, true) }

        onApplyEvent = _onApplyAction.asEventLiveData()
        onExitEvent = _exitAction.asEventLiveData()
    }

    /**
     * A null filter gives an empty list, and a filter with no values gets no "all" entry. Example:
     * A available and active, B unavailable and inactive gives isAllItemsChecked true, since B is
     * ignored, and the list is [all(true), A, B].
     */
    private fun generateItems(filter : BaseFilterItem?) : List<BaseFilterItem.Entry>{
        if (filter != null){
            return mutableListOf<BaseFilterItem.Entry>().apply {
                // all() on no available entries is true.
                var isAllItemsChecked = filter.values.filter { it.isAvailable }.all { it.isActive }
                // Leading "all items" entry (id -1) reflects whether every available entry is active
                if(filter.values.isNotEmpty()) {
                    add(
                        BaseFilterItem.Entry(
                            -1,
                            null,
                            isAllItemsChecked,
                            true
                        )
                    )
                }
                addAll(filter.values.map { BaseFilterItem.Entry(it.id,it.title,it.isActive,it.isAvailable) })
            }
        }
        return emptyList()
    }

    /**
     * The position indexes the generated list, so 0 is the "all" entry when values exist;
     * out-of-range or unavailable taps are ignored.
     */
    fun onItemSelected(position: Int) {
        val currentFilter = _filterItem.value ?: return
        val currentValues = _filterValues.value ?: return
        val itemFromList = currentValues
            .getOrNull(position)
            ?.let { if (it.isAvailable) it else null }
            ?: return

        val list = mutableListOf<BaseFilterItem.Entry>().apply {
            addAll(
                currentValues.map {
                    it.copy()
                }
            )
        }
        val allItemsIndex = list.indexOfFirst { it.id == -1}

        if(allItemsIndex>=0){
            // The synthetic entry is dropped so it never enters the stored values; generateItems
            // adds it again.
            list.removeAt(allItemsIndex)
        }

        if(itemFromList.id != -1) {
            list.firstOrNull { it.id == itemFromList.id }?.let {
                it.isActive = !itemFromList.isActive
            }

        }else{
            // If every available entry is active, the "all" entry shows true, so tapping it clears
            // them all; unavailable entries keep their state.
            val newStatus = !itemFromList.isActive
            list.filter { it.isAvailable }.forEach { it.isActive = newStatus }
        }

        _filterItem.value = currentFilter.copy(values = list)
    }

    fun onApply() {
        // Apply is emitted before exit, and neither is emitted when no filter is set.
        _filterItem.value?.let {
            _onApplyAction.call(it)
            _exitAction.call()
        }
    }

    fun onBack() {
        _exitAction.call()
    }
}
