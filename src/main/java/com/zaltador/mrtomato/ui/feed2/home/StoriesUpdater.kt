/*
 * Builds the stories view entity from the view model's stories mediator value, social permissions
 * and has-more flag, and sets it on the given MediatorLiveData; each call reads the current
 * values.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity
import com.zaltador.mrtomato.utils.orFalse

import kotlin.jvm.functions.Function0

class StoriesUpdater(
        private val thisApply: MediatorLiveData<FeedStoryItemsViewEntity>,
        private val viewModel: NewsFeedViewModel
) : Function0<Unit> {
    override fun invoke() {
        val feedItemsMapPair = viewModel._storiesItemsMediator.value
        val permissions = viewModel._socialPermissions.value
        // Nothing is published until both stories and permissions are non-null; a null has-more
        // flag counts as false.
        if (feedItemsMapPair != null && permissions != null) {
            thisApply.value = FeedStoryItemsViewEntity(
                    viewModel._storiesItemsMediator.value!!,
                    viewModel._socialPermissions.value!!,
                    viewModel._newsFeedHasMoreItems.value.orFalse()
            )
        }
    }
}
