/*
 * Turns the update button press into a one-shot event that carries a fixed package name for the
 * fragment to open. Factory builds the view model with the Session that BaseSessionViewModel
 * needs.
 */
package com.zaltador.mrtomato.ui.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData

class CriticalUpdateViewModel(session: Session) : BaseSessionViewModel(session) {

    companion object {
        const val APP_PACKAGE = "com.zaltador.mrtomato"
    }

    /**
     * Only this class can emit the event; observers get the read-only EventLiveData view below.
     */
    private val _updateAction = EventMutableLiveData<String>()
    val onUpdateEvent: EventLiveData<String> = _updateAction.asEventLiveData()

    fun onUpdate() {
        // Always emits the constant package name, whichever build of the app is running.
        _updateAction.call(APP_PACKAGE)
    }

    class Factory(private val session: Session) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the view model with the stored session and casts it to the requested type T.
            return CriticalUpdateViewModel(session = session) as T
        }
    }
}
