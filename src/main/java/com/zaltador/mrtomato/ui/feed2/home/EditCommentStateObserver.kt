/*
 * Observer that ignores the edit-comment state map it is given, including null, and runs the
 * NewsFeedUpdater on each change.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState

class EditCommentStateObserver(private val update: NewsFeedUpdater) : Observer<Map<Int, EditCommentState>> {
    override fun onChanged(it: Map<Int, EditCommentState>?) {
        update.invoke()
    }
}
