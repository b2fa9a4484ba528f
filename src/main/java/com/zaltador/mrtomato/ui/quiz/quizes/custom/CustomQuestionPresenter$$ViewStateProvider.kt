/*
 * Supplies Moxy with a new CustomQuestionView$$State, which records the presenter's view commands.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomQuestionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CustomQuestionView$$State`()
}
