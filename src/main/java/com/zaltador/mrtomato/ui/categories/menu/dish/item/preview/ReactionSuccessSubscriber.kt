/*
 * Subscriber whose handler accepts an optional Boolean result and performs no action on it.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object ReactionSuccessSubscriber : RxHelper.RxSubscriber<Optional<Boolean>> {
    override fun func(optional: Optional<Boolean>) {}
}
