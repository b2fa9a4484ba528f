/*
 * Holds the dialog's fixed settings and sends all three to the view each time one attaches.
 */
package com.zaltador.mrtomato.ui.dialogs.error

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import moxy.InjectViewState

@InjectViewState
class ErrorDialogPresenter(
    val session: Session,
    val withErrorHeader: Boolean,
    val description: String?,
    val withRetry: Boolean,
) : BaseScreenMvpPresenter<ErrorDialogView>() {

    private var isRetryFired = false

    override fun attachView(view: ErrorDialogView) {
        super.attachView(view)

        isRetryFired = false

        // They are sent again on every attach because these view commands run once and are not
        // replayed to a recreated view.
        update()
    }

    private fun update() {

        viewState.setErrorHeaderVisible(withErrorHeader)
        viewState.setDescriptionText(description)
        viewState.setRetryVisible(withRetry)
    }   
}
