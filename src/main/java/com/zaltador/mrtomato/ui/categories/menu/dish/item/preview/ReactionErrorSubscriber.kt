/*
 * Error subscriber whose handler receives a Throwable and does nothing with it.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object ReactionErrorSubscriber : RxHelper.RxSubscriber<Throwable> {
    override fun func(error: Throwable) {}
}
