/*
 * Lists the commands the presenter can send to the dialog; each one is delivered once and not
 * replayed after it has run.
 */
package com.zaltador.mrtomato.ui.dialogs.delete_confirmation

import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface DeleteConfirmationDialogView : BaseScreenMvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setTitleText(titleText: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDescriptionText(description: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun confirm()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

}
