/*
 * Observer of a Boolean LiveData that ignores the value and asks the mediator to recompute its
 * media states.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

internal class LearningMediaBoolObserver(private val mediator: LearningMediaStateItemsMediator) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        mediator.update()
    }
}
