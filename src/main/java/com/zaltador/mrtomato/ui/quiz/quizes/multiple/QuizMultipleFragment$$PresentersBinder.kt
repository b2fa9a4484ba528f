/*
 * Tells Moxy how to fill the fragment's single presenter field: getPresenterFields returns a
 * one-element list holding the inner field descriptor, whose providePresenter asks the fragment to
 * build the presenter and whose bind stores it in target.presenter.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QuizMultipleFragment$$PresentersBinder` : moxy.PresenterBinder<QuizMultipleFragment>() {
    override fun getPresenterFields(): List<PresenterField<in QuizMultipleFragment>> {
        val presenterFields: MutableList<PresenterField<in QuizMultipleFragment>> = ArrayList(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<QuizMultipleFragment>(
        "presenter", null, QuizMultiplePresenter::class.java
    ) {
        override fun bind(target: QuizMultipleFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over a presenter of another type.
            target.presenter = presenter as QuizMultiplePresenter
        }

        override fun providePresenter(delegateTarget: QuizMultipleFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
