/*
 * ViewModel base that gathers Rx subscriptions into a composite disposed in onCleared, with an
 * extension form for chaining. It also logs lifecycle events for any Lifecycle it is added to as
 * an observer.
 */
package com.zaltador.mrtomato.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.zaltador.mrtomato.utils.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel(), LifecycleObserver {

    protected val compositeSubscription = CompositeDisposable()

    /**
     * The disposable goes into the given composite if one is passed, otherwise into this
     * ViewModel's own composite.
     */
    protected fun unsubscribeOnDestroy(disposable: Disposable, compositeSubscription: CompositeDisposable? = null) {
        if (compositeSubscription != null) {
            compositeSubscription.add(disposable)
        } else {
            this.compositeSubscription.add(disposable)
        }
    }

    /**
     * Renamed for the JVM because the extension compiles to the same signature,
     * unsubscribeOnDestroy(Disposable, CompositeDisposable), as the member above.
     */
    @JvmName("unsubscribeDisposableOnDestroy")
    protected fun Disposable.unsubscribeOnDestroy(compositeSubscription: CompositeDisposable? = null) =
        unsubscribeOnDestroy(this, compositeSubscription)

    /**
     * These handlers only write debug logs, and they fire only while this object is registered as
     * an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreated() {
        Logger.logDebugMessage("ON_CREATE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        Logger.logDebugMessage("ON_START")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        Logger.logDebugMessage("ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        Logger.logDebugMessage("ON_PAUSE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onOnStop() {
        Logger.logDebugMessage("ON_STOP")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        Logger.logDebugMessage("ON_DESTROY")
    }

    /**
     * Only the ViewModel's own composite is cleared here. Composites passed in by callers are left
     * to their owners.
     */
    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
    }

}
