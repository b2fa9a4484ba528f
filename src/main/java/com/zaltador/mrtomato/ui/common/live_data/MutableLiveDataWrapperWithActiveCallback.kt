package com.zaltador.mrtomato.ui.common.live_data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * @param mLiveData internal MutableLiveData
 * @param triggerAllOnActiveCallbacks determines if onActive should be triggered once or not for future candidates. (first LiveData that exerts `onActive` will determine)
 * @param onFirstActive will be called when this LiveData gets active per [triggerAllOnActiveCallbacks]
 */
class MutableLiveDataWrapperWithActiveCallback<T>(
    private val mLiveData: MutableLiveData<T>,
    triggerAllOnActiveCallbacks: Boolean = false,
    onFirstActive: (MutableLiveData<T>) -> Unit
) : MutableLiveDataWithActiveCallback<T>(triggerAllOnActiveCallbacks, onFirstActive) {

    /**
     * Values go to mLiveData alone: it dispatches them to every observer, which is registered on
     * both, so each runs once per change.
     */
    override fun postValue(value: T) {
        mLiveData.postValue(value)
    }

    override fun setValue(value: T) {
        mLiveData.value = value
    }

    /**
     * Reads only mLiveData, so writes made directly to mLiveData show up here too.
     */
    override fun getValue(): T? = mLiveData.value

    override fun onActive() {
        super.onActive()
    }

    override fun onInactive() {
        super.onInactive()
    }

    /**
     * Registered on both, so removeObserver and removeObservers below must clear both.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        mLiveData.observe(owner, observer)
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in T>) {
        mLiveData.observeForever(observer)
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        mLiveData.removeObserver(observer)
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        mLiveData.removeObservers(owner)
        super.removeObservers(owner)
    }

    /**
     * True only when both report observers.
     */
    override fun hasObservers(): Boolean =
        super.hasObservers() && mLiveData.hasObservers()

    override fun hasActiveObservers(): Boolean =
        super.hasActiveObservers() && mLiveData.hasActiveObservers()

}
