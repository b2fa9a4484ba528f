/*
 * Gives Moxy a fresh ErrorDialogView$$State on each call to hold commands for an
 * ErrorDialogPresenter's views.
 */
package com.zaltador.mrtomato.ui.dialogs.error

import moxy.MvpView

class `ErrorDialogPresenter$$ViewStateProvider` : moxy.ViewStateProvider() {

    override fun getViewState(): moxy.viewstate.MvpViewState<out MvpView> {

        return `ErrorDialogView$$State`()
    }
}
