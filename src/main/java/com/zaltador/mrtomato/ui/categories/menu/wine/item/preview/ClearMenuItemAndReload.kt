/*
 * Whenever the observed Int source emits, including null, empties the menu item mediator and asks
 * the view model to load the feed again.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback

internal class ClearMenuItemAndReload<T>(
        private val thisApply: MediatorLiveDataWithActiveCallback<Optional<AlcoholMenuItemViewEntity>>,
        private val viewModel: WineMenuItemPreviewViewModel
) : Observer<Int?> {

    override fun onChanged(t: Int?) {
        // Set before loadFeedModel is called, so the mediator already holds an empty Optional when
        // the reload starts.
        thisApply.value = Optional.empty()
        viewModel.loadFeedModel()
    }

}
