/*
 * Receives a nullable Optional<Boolean> through the RxHelper subscriber interface and takes no
 * action on it.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.cmn.rx.RxHelper

internal object ApplyReactionChangeSubscriber : RxHelper.RxSubscriber<Optional<Boolean>?> {
    override fun func(t: Optional<Boolean>?) {

    }
}
