/*
 * Republishes the view model's learning media state map with each entry's active flag cleared
 * unless media may be active, and enables or disables all media in the view model as observers
 * start or stop watching.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.dao.feed.state.MediaState
import com.zaltador.mrtomato.utils.orFalse

class LearningMediaStateItemsMediator(private val viewModel: NewsFeedViewModel) : MediatorLiveData<Map<Int, MediaState?>>() {
    override fun onActive() {
        super.onActive()
        viewModel.onEnableAllMedia()
    }

    override fun onInactive() {
        super.onInactive()
        viewModel.onDisableAllMedia()
    }

    fun update() {
        val mediaStates = viewModel._learningMediaStateItems.value
        // While the source map is null, nothing is published and the previous value stays.
        if (mediaStates != null) {
            val mediaCanBeActive = viewModel._mediaCabBeActive.value.orFalse()
            // Example: {3: active} with the can-be-active flag false or null becomes {3:
            // inactive}; null entries stay null.
            setValue(mediaStates.mapValues { (_, mediaState) ->
                mediaState?.copy(
                        isActive = mediaState?.isActive.orFalse() && mediaCanBeActive
                )
            })
        }
    }
}
