/*
 * Links CommentsFragment to Moxy by reporting exactly one presenter field, named "presenter", of
 * type CommentsPresenter, with null as its tag argument. New instances come from the fragment's
 * providePresenter, and bind assigns the instance Moxy supplies to the fragment's lateinit field.
 */
package com.zaltador.mrtomato.ui.feed2.comments

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CommentsFragment$$PresentersBinder` : moxy.PresenterBinder<CommentsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CommentsFragment>> {
        val presenters: MutableList<PresenterField<in CommentsFragment>> =
            ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<CommentsFragment>(
            "presenter",
            null,
            CommentsPresenter::class.java
        ) {

        public override fun bind(
            delegate: CommentsFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because this field's presenter is built by providePresenter, which
            // returns a CommentsPresenter.
            delegate.presenter = presenter as CommentsPresenter
        }

        public override fun providePresenter(delegate: CommentsFragment): MvpPresenter<*> {
            return delegate.providePresenter()
        }
    }
}
