/*
 * Mediator that, on first becoming active, starts copying mLiveData's values into itself and then
 * runs onFirstActive once with itself.
 */
package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import java.util.concurrent.atomic.AtomicBoolean

/**
 * @param mLiveData internal MutableLiveData
 * @param onFirstActive will be called once when this LiveData gets active
 */
class MediatorLiveDataWrapperWithActiveCallback<T>(
    private val mLiveData: MutableLiveData<T>,
    private val onFirstActive: (MutableLiveData<T>) -> Unit
) : MediatorLiveData<T>() {

    private var mIsFirstActiveCallbackFired = AtomicBoolean(false)

    override fun onActive() {
        super.onActive()
        if (!mIsFirstActiveCallbackFired.get()) {
            // Setting the flag before addSource makes later activations skip setup, where a second
            // addSource with a new lambda would throw.
            mIsFirstActiveCallbackFired.compareAndSet(
                mIsFirstActiveCallbackFired.get(), true
            )
            addSource(mLiveData) {
                value = mLiveData.value
            }
            onFirstActive.invoke(this)
        }
    }

}
