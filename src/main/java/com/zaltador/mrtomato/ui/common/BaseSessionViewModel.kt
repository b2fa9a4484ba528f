/*
 * ViewModel base bound to a Session that forwards debounced, distinct user data to
 * onSessionDataChanged and exposes the app locale.
 */
package com.zaltador.mrtomato.ui.common

import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

open class BaseSessionViewModel(val session: Session) : BaseViewModel() {

    init {
        // Updates within 300 ms collapse to the last one, equal values are skipped, and null is
        // ignored. The subscription is disposed in onCleared.
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.sessionDataSubject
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

    open fun onSessionDataChanged(@Suppress("UNUSED_PARAMETER") userInfo: UserInfo) {
        // не реализовываем по умолчанию. используем, если нужно
    }

    /**
     * Builds a new Locale from the session's app locale string on every access.
     */
    val locale: Locale
        get() = Locale(session.localeService.getAppLocale())
}
