/*
 * RxHelper subscriber for an optional user statistics result; func accepts any value, including
 * null, and takes no action on it.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.model.cmn.rx.RxHelper

internal object QuestionAnswerSubscriber : RxHelper.RxSubscriber<Optional<UserStatistics>?> {
    override fun func(t: Optional<UserStatistics>?) {

    }
}
