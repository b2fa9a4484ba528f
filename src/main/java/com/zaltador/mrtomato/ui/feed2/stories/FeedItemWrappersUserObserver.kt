/*
 * Reruns the wrapper updater whenever the current user entity changes, ignoring the entity passed
 * in.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity

class FeedItemWrappersUserObserver(
    private val update: FeedItemWrappersUpdater
) : Observer<FeedUserItemViewEntity> {

    override fun onChanged(t: FeedUserItemViewEntity) {
        update()
    }
}
