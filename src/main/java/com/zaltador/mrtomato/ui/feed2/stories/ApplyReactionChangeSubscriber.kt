/*
 * Receives the result of applying a reaction change and ignores it, so success has no effect here.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.cmn.rx.RxHelper

object ApplyReactionChangeSubscriber : RxHelper.RxSubscriber<Optional<Boolean>> {
    override fun func(value: Optional<Boolean>?) {
        // nothing to do here
    }
}
