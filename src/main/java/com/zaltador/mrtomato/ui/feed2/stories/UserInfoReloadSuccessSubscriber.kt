/*
 * Writes a debug log line when user info reloads successfully; the returned value is not read.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

object UserInfoReloadSuccessSubscriber : RxHelper.RxSubscriber<Optional<UserInfo>> {
    override fun func(value: Optional<UserInfo>?) {
        Logger.logDebugMessage("RELOAD user info")
    }
}
