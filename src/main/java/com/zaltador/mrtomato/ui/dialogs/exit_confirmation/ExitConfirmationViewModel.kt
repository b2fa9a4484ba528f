/*
 * Gives the dialog its title and description as observable values. Each value is read from the
 * SavedStateHandle entry under the shared key and passed through asLiveData, so it reflects what
 * newInstance placed in the arguments.
 */
package com.zaltador.mrtomato.ui.dialogs.exit_confirmation

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dialogs.exit_confirmation.common.ExitConfirmationCommon.KEY_DESCRIPTION
import com.zaltador.mrtomato.ui.dialogs.exit_confirmation.common.ExitConfirmationCommon.KEY_TITLE

class ExitConfirmationViewModel(
    handle: SavedStateHandle
) : BaseViewModel() {

    val title = handle.getLiveData<String>(KEY_TITLE).asLiveData()
    val description = handle.getLiveData<String>(KEY_DESCRIPTION).asLiveData()

}
