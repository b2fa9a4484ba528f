/*
 * Combines the start and end timestamps held in the SavedStateHandle with the view model's locale
 * and the current UTC time into one CertificationDisabledData stream for the dialog. A
 * MediatorLiveData rebuilds the whole value whenever either saved timestamp changes, and the
 * exposed dates stream drops repeated values with distinctUntilChanged.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info.entity.CertificationDisabledData
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.utils.getUtcCalendar

class CertificationDisabledInfoViewModel(
        session: Session,
        private val handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    private val _startDateMs = handle.getLiveData<Long>("KEY_START_DATE")
    /**
     * Nullable because the end date may be absent; in that case the dialog leaves out the To line.
     */
    private val _endDateMs = handle.getLiveData<Long?>("KEY_END_DATE")

    private val _datesMediator = object : MediatorLiveData<CertificationDisabledData>() {

        // Reads the current values of both sources, not just the one that changed, so each rebuild
        // holds the latest pair plus a freshly sampled current time.
        fun update() {
            value = CertificationDisabledData(
                    startDateMs = _startDateMs.value,
                    endDateMs = _endDateMs.value,
                    locale = locale,
                    currentDateMs = getUtcCalendar(System.currentTimeMillis()).timeInMillis,
            )
        }

        // Wrapping each source in distinctUntilChanged means that setting a key again to the same
        // value does not trigger a rebuild.
        init {
            addSource(_startDateMs.distinctUntilChanged()) { update() }
            addSource(_endDateMs.distinctUntilChanged()) { update() }
        }
    }

    val dates: LiveData<CertificationDisabledData> = _datesMediator.distinctUntilChanged()
}
