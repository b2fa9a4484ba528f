/*
 * Connects the fragment's presenter field to Moxy: it exposes one field descriptor, which creates
 * the presenter through the fragment's providePresenter and writes the result into the fragment's
 * presenter property.
 */
package com.zaltador.mrtomato.ui.dialogs.delete_confirmation

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `DeleteConfirmationDialogFragment$$PresentersBinder` : moxy.PresenterBinder<DeleteConfirmationDialogFragment>() {
    override fun getPresenterFields():
            MutableList<PresenterField<in DeleteConfirmationDialogFragment>> =
        mutableListOf(
            PresenterBinder()
        )

    inner class PresenterBinder : PresenterField<DeleteConfirmationDialogFragment>(
        "presenter",
        null,
        DeleteConfirmationPresenter::class.java
    ) {

        override fun bind(target: DeleteConfirmationDialogFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below only ever returns this presenter type.
            target.presenter = presenter as DeleteConfirmationPresenter
        }

        override fun providePresenter(target: DeleteConfirmationDialogFragment):
                MvpPresenter<*> = target.providePresenter()
    }
}
