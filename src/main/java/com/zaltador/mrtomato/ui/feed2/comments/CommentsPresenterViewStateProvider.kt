/*
 * Supplies the view state for CommentsPresenter, creating a new CommentsView$$State on each call.
 */
package com.zaltador.mrtomato.ui.feed2.comments

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `CommentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CommentsView$$State`()
    }
}
