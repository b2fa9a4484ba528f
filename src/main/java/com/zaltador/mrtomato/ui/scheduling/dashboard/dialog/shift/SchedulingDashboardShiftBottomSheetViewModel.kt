/*
 * Exposes values for a shift bottom sheet, all read from the saved state. The user name and the
 * formatted date stay live with the handle. The three visibility flags are computed once from the
 * stored shift count and never change afterwards.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.orZero

class SchedulingDashboardShiftBottomSheetViewModel(handle: SavedStateHandle) :
    BaseViewModel() {
    /**
     * Read only once, at construction, so later changes to this key don't update the flags below.
     * For example, a count of 1 shows single edit and delete, a count of 3 shows only multiple
     * edit, and a count of 0 hides all three.
     */
    private val shiftCount =
        handle.get<Int>("KEY_SHIFT_COUNT").orZero()

    val userName = handle.getLiveData<String>("KEY_USER_NAME")
        .asLiveData()

    val dateFormatted = handle.getLiveData<String>("KEY_DATE")
        .asLiveData()

    val editSingleShiftVisibility: LiveData<Boolean> =
        MutableLiveData(shiftCount == 1).asLiveData()

    val editMultipleShiftsVisibility: LiveData<Boolean> =
        MutableLiveData(shiftCount > 1).asLiveData()

    val deleteShiftVisibility: LiveData<Boolean> =
        MutableLiveData(shiftCount == 1).asLiveData()
}
