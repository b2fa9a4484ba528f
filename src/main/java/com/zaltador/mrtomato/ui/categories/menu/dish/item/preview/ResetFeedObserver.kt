/*
 * On every Int change, sets the callback's value to an empty Optional before asking the view model
 * to reload the feed model. This clears the old feed first.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.Observer
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback

internal class ResetFeedObserver(
    private val callback: MediatorLiveDataWithActiveCallback<Any?>,
    private val model: DishMenuItemPreviewViewModel
) : Observer<Int> {
    override fun onChanged(t: Int?) {
        callback.value = Optional.empty<Any>()
        model.loadFeedModel()
    }
}
