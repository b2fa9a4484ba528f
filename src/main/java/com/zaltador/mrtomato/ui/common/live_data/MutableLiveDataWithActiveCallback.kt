package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.MutableLiveData

/**
 * @param triggerAllOnActiveCallbacks if true, [onFirstActive] runs on every activation, otherwise
 * only on the first one
 * @param onFirstActive gets this LiveData, so it can fill it
 */
open class MutableLiveDataWithActiveCallback<T>(
    private val triggerAllOnActiveCallbacks: Boolean = false,
    private val onFirstActive: (MutableLiveData<T>) -> Unit
) : MutableLiveData<T>() {

    private var isFired = false

    override fun onActive() {
        super.onActive()
        if (triggerAllOnActiveCallbacks || !isFired) {
            isFired = true
            onFirstActive.invoke(this)
        }
    }
}
