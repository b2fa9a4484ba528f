/*
 * Holds one day's availability item for editing and exposes its day name and its periods, sorted
 * by start time, as LiveData. The click, long-click, edit and delete handlers take a position in
 * that sorted list. The add, edit and delete handlers rebuild the period list, write it back into
 * the same item object and set the LiveData again so the derived values recompute. Navigation, the
 * more menu and the final result go out through EventMutableLiveData streams, and onApply sends
 * the edited item back.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.day

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.getDayOfWeekName
import com.zaltador.mrtomato.utils.getUtcTimeFormatted

class AvailabilityDayViewModel(
    session: Session,
    availabilityItem: AvailabilityItemViewEntity?
) : BaseSessionViewModel(session) {

    /**
     * Always builds an AvailabilityDayViewModel from the given session and item, whatever
     * modelClass is requested.
     */
    class Factory(private val session: Session, private val availabilityItem: AvailabilityItemViewEntity?) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AvailabilityDayViewModel(session, availabilityItem) as T
        }
    }

    private val _availabilityItem = MutableLiveData(availabilityItem)

    /**
     * Null while the item is null; otherwise the day of week is named using the inherited locale.
     */
    val dayName = _availabilityItem.map { it?.let { item -> getDayOfWeekName(locale, item.dayOfWeek) } }.distinctUntilChanged()

    /**
     * Every position argument below indexes into this sorted copy, so position 0 is the earliest
     * start time, not the first stored period.
     */
    val availabilityPeriods = _availabilityItem.map {
        it?.availabilityPeriods?.sortedBy { period -> period.startTime }
    }.distinctUntilChanged()

    private val _navigateToAvailabilityPeriodScreen = EventMutableLiveData<AvailabilityPeriodViewEntity>()
    val navigateToAvailabilityPeriodScreen = _navigateToAvailabilityPeriodScreen.asEventLiveData()

    private val _showPeriodMoreMenu = EventMutableLiveData<MoreMenuBundle>()
    val showPeriodMoreMenu = _showPeriodMoreMenu.asEventLiveData()

    private val _setResultAndExit = EventMutableLiveData<AvailabilityItemViewEntity>()
    val setResultAndExit = _setResultAndExit.asEventLiveData()

    fun onAvailabilityPeriodClick(position: Int) {
        availabilityPeriods.value?.getOrNull(position)?.also {
            _navigateToAvailabilityPeriodScreen.call(it)
        }
    }

    fun onAvailabilityPeriodLongClick(position: Int) {
        availabilityPeriods.value?.getOrNull(position)?.also {
            val periodStartStr = getUtcTimeFormatted(locale, it.startTime)
            val periodEndStr = getUtcTimeFormatted(locale, it.endTime)
            val bundle = MoreMenuBundle(
                position,
                title = "$periodStartStr - $periodEndStr",
                isEditingEnabled = true,
                isDeletingEnabled = true

            )
            _showPeriodMoreMenu.call(bundle)
        }
    }

    fun onEditAvailabilityPeriod(position: Int) {
        availabilityPeriods.value?.getOrNull(position)?.also {
            _navigateToAvailabilityPeriodScreen.call(it)
        }
    }

    fun onDeleteAvailabilityPeriod(position: Int) {
        availabilityPeriods.value?.toMutableList()?.also {
            // An out-of-range position leaves the list unchanged, but the item is still written
            // back and set again.
            if (position >= 0 && position < it.size) {
                it.removeAt(position)
            }
            // The item is mutated in place and then set again; setting it again is what makes the
            // maps above recompute, since changing the field alone notifies no observer.
            _availabilityItem.value?.also { item ->
                item.availabilityPeriods = it
            }.also { _availabilityItem.value = it }
        }
    }

    fun onAvailabilityPeriodEdited(period: AvailabilityPeriodViewEntity) {
        availabilityPeriods.value?.toMutableList()?.also {
            // Matching is by id, not by position; if no period has that id, indexOfFirst gives -1
            // and the list is written back unchanged.
            val index = it.indexOfFirst { item -> item.id == period.id }
            if (index >= 0 && index < it.size) {
                it[index] = period
            }
            _availabilityItem.value?.also { item ->
                item.availabilityPeriods = it
            }.also { _availabilityItem.value = it }
        }
    }

    fun onAvailabilityPeriodAdded(period: AvailabilityPeriodViewEntity) {
        availabilityPeriods.value?.toMutableList()?.also {
            // The new id is one past the highest existing id, so it is unique in the list. A null
            // period list means nothing is added.
            period.id = (it.maxOfOrNull { p -> p.id ?: -1 } ?: -1) + 1
            it.add(period)
            _availabilityItem.value?.also { item ->
                item.availabilityPeriods = it
            }.also { _availabilityItem.value = it }
        }
    }

    /**
     * Does nothing while the item is null.
     */
    fun onApply() {
        _availabilityItem.value?.also {
            _setResultAndExit.call(it)
        }
    }
}
