package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.MediatorLiveData

/**
 * @param onFirstActive will be called once when this LiveData gets active
 */
class MediatorLiveDataWithActiveCallback<T>(
    private val onFirstActive: MediatorLiveDataWithActiveCallback<T>.(MediatorLiveDataWithActiveCallback<T>) -> Unit
) : MediatorLiveData<T>() {

    private var isFired = false

    override fun onActive() {
        super.onActive()
        // Fires only on the first activation; later reactivations skip it.
        if (!isFired) {
            onFirstActive.invoke(this, this)
            isFired = true
        }
    }

}
