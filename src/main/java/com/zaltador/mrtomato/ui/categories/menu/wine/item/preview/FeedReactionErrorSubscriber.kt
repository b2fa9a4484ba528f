/*
 * A subscriber for Throwable values that ignores each one it receives.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object FeedReactionErrorSubscriber: RxHelper.RxSubscriber<Throwable> {
    override fun func(t: Throwable) {
        //no op
    }

}
