/*
 * Moxy view contract for showing a toast built from a string resource, a plain string or a
 * throwable.
 */
package com.zaltador.mrtomato.ui.common.navigation

import androidx.annotation.StringRes
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OnShowToastListener {

    /**
     * One-execution strategy runs each toast command once and does not replay it when the view
     * reattaches, overriding the interface's add-to-end-single default.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(@StringRes messageResId : Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message : String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(throwable: Throwable?)

}
