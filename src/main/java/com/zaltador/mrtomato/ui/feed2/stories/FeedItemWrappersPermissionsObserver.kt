/*
 * Reruns the wrapper updater on each permissions emission; the value passed in is unused, as the
 * updater reads the view model.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity

class FeedItemWrappersPermissionsObserver(
    private val update: FeedItemWrappersUpdater
) : Observer<FeedItemPermissionsViewEntity> {

    override fun onChanged(t: FeedItemPermissionsViewEntity) {
        update()
    }
}
