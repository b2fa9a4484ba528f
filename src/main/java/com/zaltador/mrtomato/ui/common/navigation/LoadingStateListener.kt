/*
 * Receives loading status changes; the error defaults to null when a caller passes none.
 */
package com.zaltador.mrtomato.ui.common.navigation

import com.zaltador.mrtomato.ui.common.LoadingState

interface LoadingStateListener {

    fun onLoadingStateUpdated(status : LoadingState.Status, error: Throwable? = null)

}
