/*
 * Pairs an invitation code, null when absent, with its loading state.
 */
package com.zaltador.mrtomato.ui.personnel.list.entity

import com.zaltador.mrtomato.ui.common.LoadingState

data class InvitationCodeState(
    val code: Long?,
    val state: LoadingState
)
