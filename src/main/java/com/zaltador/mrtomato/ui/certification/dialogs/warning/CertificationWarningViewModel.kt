/*
 * Exposes the certification item stored under "KEY_ITEM" as LiveData taken from SavedStateHandle,
 * so the value is restored after the process is recreated.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.warning

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class CertificationWarningViewModel(
    handle: SavedStateHandle
): BaseViewModel() {
    val certificationItem: LiveData<CertificationItem> = handle.getLiveData<CertificationItem>("KEY_ITEM").asLiveData()
}
