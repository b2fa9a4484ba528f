/*
 * Lets Moxy create and attach QuizFragment's presenter. The single field entry builds the
 * presenter through the fragment's providePresenter and stores it in the fragment's presenter
 * property.
 */
package com.zaltador.mrtomato.ui.quiz

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QuizFragment$$PresentersBinder`: moxy.PresenterBinder<QuizFragment>() {

    override fun getPresenterFields(): List<PresenterField<in QuizFragment>> {
        val fields = mutableListOf<PresenterField<in QuizFragment>>()
        fields.add(PresenterBinder())
        return fields
    }

    inner class PresenterBinder: PresenterField<QuizFragment>(
        "presenter",
        null,
        QuizPresenter::class.java
    ) {
        override fun bind(target: QuizFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field's presenter comes from providePresenter, which
            // returns a QuizPresenter.
            target.presenter = presenter as QuizPresenter
        }

        override fun providePresenter(target: QuizFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

}
