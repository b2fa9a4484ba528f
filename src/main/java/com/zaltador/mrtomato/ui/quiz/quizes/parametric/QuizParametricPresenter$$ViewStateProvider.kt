/*
 * Supplies Moxy with a new QuizParametricView$$State each time one is asked for.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `QuizParametricPresenter$$ViewStateProvider`() : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `QuizParametricView$$State`()
    }
}
