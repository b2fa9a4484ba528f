/*
 * Observer that ignores the learning media state map it is given and asks the mediator to
 * recompute from the view model's current values.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.feed.state.MediaState

internal class LearningMediaStatesObserver(private val mediator: LearningMediaStateItemsMediator) : Observer<Map<Int, MediaState>> {
    override fun onChanged(t: Map<Int, MediaState>?) {
        mediator.update()
    }
}
