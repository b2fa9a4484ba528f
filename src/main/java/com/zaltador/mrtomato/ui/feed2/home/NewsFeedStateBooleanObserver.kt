package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

/**
 * Observer of a boolean value changes.
 */
internal class NewsFeedStateBooleanObserver(
    private val update: NewsFeedStateUpdate
): Observer<Boolean> {
    /**
     * This only triggers the update. The boolean itself is never read.
     */
    override fun onChanged(value: Boolean) {
        update()
    }
}
