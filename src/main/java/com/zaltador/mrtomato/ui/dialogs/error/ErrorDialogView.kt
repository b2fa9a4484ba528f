/*
 * Declares the three display calls that ErrorDialogPresenter makes on the dialog, on top of those
 * from BaseScreenMvpView.
 */
package com.zaltador.mrtomato.ui.dialogs.error

import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ErrorDialogView : BaseScreenMvpView {

    /**
     * OneExecutionStateStrategy queues a call only until a view receives it, so the call is not
     * replayed after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setErrorHeaderVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDescriptionText(descText: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setRetryVisible(retryEnabled: Boolean)
}
