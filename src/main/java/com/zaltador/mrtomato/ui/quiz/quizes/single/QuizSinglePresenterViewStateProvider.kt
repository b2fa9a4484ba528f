/*
 * Gives Moxy the view state for QuizSinglePresenter, a new QuizSingleView$$State on each call.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.single

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QuizSinglePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `QuizSingleView$$State`()
}
