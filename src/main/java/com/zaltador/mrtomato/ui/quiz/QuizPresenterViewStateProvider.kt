/*
 * Gives the quiz presenter a new QuizView$$State instance to hold its view commands.
 */
package com.zaltador.mrtomato.ui.quiz

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QuizPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `QuizView$$State`()
    }
}
