/*
 * Exposes the dialog's description, taken from saved state under the shared key.
 */
package com.zaltador.mrtomato.ui.quiz.dialogs.time_left

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.quiz.dialogs.time_left.common.TimeLeftCommon

internal class TimeLeftViewModel(handle: SavedStateHandle) : BaseViewModel() {

    /**
     * A live view of the handle entry, so restored or updated state reaches observers.
     */
    val description: LiveData<String> = handle.getLiveData<String>(TimeLeftCommon.KEY_DESCRIPTION).asLiveData()

}
