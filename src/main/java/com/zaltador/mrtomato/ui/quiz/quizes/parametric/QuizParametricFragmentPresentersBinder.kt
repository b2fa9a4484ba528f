/*
 * Moxy presenter binder for QuizParametricFragment: it declares one presenter field named
 * "presenter" with a null tag.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QuizParametricFragment$$PresentersBinder` :
    moxy.PresenterBinder<QuizParametricFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in QuizParametricFragment>> =
        mutableListOf(PresenterBinder())

    /**
     * Creates the presenter through the fragment's providePresenter.
     */
    inner class PresenterBinder : PresenterField<QuizParametricFragment>(
        "presenter", null, QuizParametricPresenter::class.java
    ) {
        override fun bind(target: QuizParametricFragment, presenter: MvpPresenter<*>?) {
            // Stores the result in the fragment's injected field; the cast fails if a different
            // presenter type arrives.
            target.presenter = presenter as QuizParametricPresenter
        }

        override fun providePresenter(target: QuizParametricFragment): MvpPresenter<*> =
            target.providePresenter()
    }
}
