/*
 * Holds the dialog's texts and turns button clicks into view commands.
 */
package com.zaltador.mrtomato.ui.dialogs.delete_confirmation

import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import moxy.InjectViewState

@InjectViewState
class DeleteConfirmationPresenter(
    val title: String?,
    val description: String?
) : BaseScreenMvpPresenter<DeleteConfirmationDialogView>() {

    override fun attachView(view: DeleteConfirmationDialogView) {
        super.attachView(view)
        // The texts are sent again on every attach because one-execution commands are not
        // replayed, so a recreated view would otherwise stay empty.
        viewState.setTitleText(title)
        viewState.setDescriptionText(description)
    }

    fun onConfirm() {
        // confirm must come before close so that the fragment's confirmed flag is set before the
        // dismissal is handled.
        viewState.confirm()
        viewState.close()
    }

    fun onClose() {
        viewState.close()
    }

}
