/*
 * Holds the user name for the not-available dialog, read through the saved state handle under the
 * same key that the dialog's newInstance writes into its arguments.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.not_available

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift.SchedulingDashboardShiftBottomSheetCommon.KEY_USER_NAME

class NotAvailableViewModel(handle: SavedStateHandle) : BaseViewModel() {

    val userName: MutableLiveData<String> = handle.getLiveData<String>(KEY_USER_NAME)
}
