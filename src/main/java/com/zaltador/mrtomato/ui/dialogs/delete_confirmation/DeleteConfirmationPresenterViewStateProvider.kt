/*
 * Gives Moxy a new view state object for each presenter it creates.
 */
package com.zaltador.mrtomato.ui.dialogs.delete_confirmation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DeleteConfirmationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `DeleteConfirmationDialogView$$State`()

}
