package com.zaltador.mrtomato.ui.quiz.quizes.multiple

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by name from the presenter class
class `QuizMultiplePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new QuizMultipleView$$State is built on every call; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `QuizMultipleView$$State`()
    }
}
