/*
 * Couples a loading state with a swipe-to-refresh flag.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.data

import com.zaltador.mrtomato.ui.common.LoadingState

data class LoadingStateBundle(
    val loadingState: LoadingState,
    val isSwipeToRefresh: Boolean
)
