package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

/**
 * A stateless object, so one instance serves every subscription.
 */
internal object LoadFeedModelErrorSubscriber : RxHelper.RxSubscriber<Throwable> {

    // Feed model loading errors are ignored
    override fun func(result: Throwable) {
    }
}
