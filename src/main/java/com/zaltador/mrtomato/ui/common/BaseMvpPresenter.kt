/*
 * Moxy presenter base that gathers Rx subscriptions passed to unsubscribeOnDestroy and disposes
 * all of them when the presenter is destroyed.
 */
package com.zaltador.mrtomato.ui.common

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

abstract class BaseMvpPresenter<View : MvpView> : MvpPresenter<View>() {

    private val compositeSubscription = CompositeDisposable()

    fun unsubscribeOnDestroy(disposable: Disposable) {
        compositeSubscription.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeSubscription.clear()
    }
}
