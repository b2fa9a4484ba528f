/*
 * Lets Moxy create and attach the fragment's presenter. Its single field, named presenter with no
 * tag, is built by delegating to QuizSingleFragment.providePresenter, so the argument-based
 * constructor is used. bind then stores it into the fragment's lateinit presenter property.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.single

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QuizSingleFragment$$PresentersBinder` : moxy.PresenterBinder<QuizSingleFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in QuizSingleFragment>> {

        val list = ArrayList<PresenterField<in QuizSingleFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder :
        PresenterField<QuizSingleFragment>(
            "presenter",
            null,
            QuizSinglePresenter::class.java
        ) {

        override fun bind(target: QuizSingleFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as QuizSinglePresenter
        }

        override fun providePresenter(delegateTarget: QuizSingleFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
