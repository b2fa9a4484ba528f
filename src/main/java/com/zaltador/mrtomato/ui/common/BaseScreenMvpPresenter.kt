/*
 * Presenter base that listens to the app session's user data from construction onward and passes
 * each settled, changed value to onSessionDataChanged. The subscription is disposed in the
 * parent's onDestroy.
 */
package com.zaltador.mrtomato.ui.common

import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import java.util.concurrent.TimeUnit

abstract class BaseScreenMvpPresenter<View : BaseScreenMvpView> : BaseMvpPresenter<View>() {

    init {
        // Bursts of session updates within 300 ms collapse to the last one, and values equal to
        // the previous one are dropped. Null user info is ignored.
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                TomatoApp.getInstance().session.sessionDataSubject
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged(),
                object : RxHelper.RxSubscriber<UserInfo> {
                    override fun func(userInfo: UserInfo?) {
                        userInfo?.let {
                            onSessionDataChanged(it)
                        }
                    }
                })
        )
    }

    /**
     * Returns AboutApp for every subclass, since the getter is fixed and not open.
     */
    val analyticsKey: AnalyticsModule.AppScreenKey
        get() = AnalyticsModule.AppScreenKey.AboutApp

    open fun onSessionDataChanged(userInfo: UserInfo) {
        // возможно что-то, если данные сессии только подгрузились
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }
}
