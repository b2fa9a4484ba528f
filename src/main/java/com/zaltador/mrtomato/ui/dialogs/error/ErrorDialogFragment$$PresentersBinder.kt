/*
 * Tells Moxy which field of ErrorDialogFragment holds its presenter: one PresenterField that gets
 * the presenter from the fragment's providePresenter and writes it into the fragment's presenter
 * property.
 */
package com.zaltador.mrtomato.ui.dialogs.error

import moxy.MvpPresenter

class `ErrorDialogFragment$$PresentersBinder` : moxy.PresenterBinder<ErrorDialogFragment>() {

    override fun getPresenterFields(): MutableList<moxy.presenter.PresenterField<in ErrorDialogFragment>> {
        val presentersReferences: MutableList<moxy.presenter.PresenterField<in ErrorDialogFragment>> = ArrayList(1)
        // Exactly one field is bound, matching the single @InjectPresenter property on the
        // fragment.
        presentersReferences.add(PresenterBinder())
        return presentersReferences
    }

    inner class PresenterBinder : moxy.presenter.PresenterField<ErrorDialogFragment>(
        "presenter",
        null,
        ErrorDialogPresenter::class.java
    ) {
        override fun bind(target: ErrorDialogFragment,
            presenter: MvpPresenter<*>) { target.presenter = presenter as ErrorDialogPresenter
        }

        override fun providePresenter(target: ErrorDialogFragment): MvpPresenter<*> { return target.providePresenter() }
    }
}
