/*
 * Lets Moxy create and attach the fragment's one presenter: getPresenterFields returns a single
 * PresenterField for the "presenter" property, which builds the presenter through the fragment's
 * providePresenter and then writes it back into that property.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CustomQuestionFragment$$PresentersBinder` :
        moxy.PresenterBinder<CustomQuestionFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CustomQuestionFragment>> {
        val presentersList = ArrayList<PresenterField<in CustomQuestionFragment>>(1)

        // The list has exactly one entry because the fragment declares only one injected
        // presenter.
        presentersList.add(PresenterBinder())

        return presentersList
    }

    inner class PresenterBinder : PresenterField<CustomQuestionFragment>(
            "presenter",
            null,
            CustomQuestionPresenter::class.java
    ) {
        /**
         * The cast assumes Moxy hands back the instance made by providePresenter.
         */
        override fun bind(target: CustomQuestionFragment, presenter: MvpPresenter<*>) { target.presenter = presenter as CustomQuestionPresenter
        }

        override fun providePresenter(target: CustomQuestionFragment): MvpPresenter<*> = target.providePresenter()
    }
}
