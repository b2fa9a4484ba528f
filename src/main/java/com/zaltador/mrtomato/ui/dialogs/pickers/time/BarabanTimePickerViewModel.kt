/*
 * Holds the state of a time picker with hour, minute and optional second wheels. The title, the
 * seconds flag and the three selections live in SavedStateHandle, so they are seeded from its keys
 * and survive recreation. The value lists are built once at construction. The view reports wheel
 * positions through the position-changed methods. onConfirm emits Confirm with the three
 * selections followed by Close, while onClose emits only Close.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.time

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dialogs.pickers.time.common.BarabanTimePickerUiEvent

import java.text.NumberFormat

class BarabanTimePickerViewModel(
    handle: SavedStateHandle
) : BaseViewModel() {

    private val _secondsEnabled: MutableLiveData<Boolean> = handle.getLiveData("KEY_SECONDS_ENABLED")
    private val _title: MutableLiveData<String> = handle.getLiveData("KEY_TITLE")

    private val _hoursValues: MutableLiveData<List<String>> = MutableLiveData()

    private val _minutesValues: MutableLiveData<List<String>> = MutableLiveData()

    private val _secondsValues: MutableLiveData<List<String>> = MutableLiveData()

    private val _selectedHour: MutableLiveData<Int> = handle.getLiveData("KEY_HOURS")
    private val _selectedMinute: MutableLiveData<Int> = handle.getLiveData("KEY_MINUTES")
    private val _selectedSecond: MutableLiveData<Int> = handle.getLiveData("KEY_SECONDS")

    private val _performUiEvent: EventMutableLiveData<BarabanTimePickerUiEvent> = EventMutableLiveData()

    companion object {
        // The ranges in init include these bounds, so the hours list has 25 entries from "00" to
        // "24" and the minutes and seconds lists have 61 entries each.
        const val MAX_HOURS = 24
        const val MAX_MINUTES = 60
        const val MAX_SECONDS = 60
    }

    val secondsEnabled: LiveData<Boolean> = _secondsEnabled.asLiveData()
    val title: LiveData<String> = _title.asLiveData()
    val hoursValues: LiveData<List<String>> = _hoursValues.asLiveData()
    val minutesValues: LiveData<List<String>> = _minutesValues.asLiveData()
    val secondsValues: LiveData<List<String>> = _secondsValues.asLiveData()
    val selectedHour: LiveData<Int> = _selectedHour.asLiveData()
    val selectedMinute: LiveData<Int> = _selectedMinute.asLiveData()
    val selectedSecond: LiveData<Int> = _selectedSecond.asLiveData()

    val performUiEvent: EventLiveData<BarabanTimePickerUiEvent> = _performUiEvent.asEventLiveData()

    init {
        // The formatter uses the default locale, and a minimum of two integer digits pads 7 to
        // "07".
        NumberFormat.getInstance().apply {
            minimumIntegerDigits = 2
        }.also { format ->
            _hoursValues.value = (0..MAX_HOURS).map { format.format(it) }
            _minutesValues.value = (0..MAX_MINUTES).map { format.format(it) }
            _secondsValues.value = (0..MAX_SECONDS).map { format.format(it) }
        }
    }

    /**
     * Only hours are range-checked: position 25 is ignored and keeps the previous hour, while the
     * minute and second handlers store any position.
     */
    fun onHoursPositionChanged(position: Int) {
        if (position <= MAX_HOURS) {
            _selectedHour.value = position
        }
    }

    fun onMinutesPositionChanged(position: Int) {
        _selectedMinute.value = position
    }

    fun onSecondsPositionChanged(position: Int) {
        _selectedSecond.value = position
    }

    /**
     * If any selection is still null, because it was neither restored nor reported, nothing is
     * emitted, not even Close.
     */
    fun onConfirm() {
        val h = _selectedHour.value ?: return
        val m = _selectedMinute.value ?: return
        val s = _selectedSecond.value ?: return

        // Confirm is called before Close, so the result event precedes the dismissal event.
        _performUiEvent.call(
            BarabanTimePickerUiEvent.Confirm(h, m, s)
        )
        _performUiEvent.call(BarabanTimePickerUiEvent.Close)
    }

    fun onClose() {
        _performUiEvent.call(BarabanTimePickerUiEvent.Close)
    }
}
