/*
 * Handles a successful user-info reload by writing a debug message; the received Optional, empty
 * or not, is ignored.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

object ReloadUserInfoOnSuccess : RxHelper.RxSubscriber<Optional<UserInfo>> {
    override fun func(t: Optional<UserInfo>) {
        Logger.logDebugMessage("RELOAD user info")
    }
}
