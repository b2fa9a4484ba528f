/*
 * A subscriber for optional boolean results whose func ignores every value, so delivery changes
 * nothing.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object FeedReactionIgnoringSubscriber: RxHelper.RxSubscriber<Optional<Boolean>> {
    override fun func(data: Optional<Boolean>) {
        /*no op*/
    }

}
