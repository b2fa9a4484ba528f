/*
 * Models each row of a participants list as either one participant with an optional search query,
 * or an empty placeholder that records whether a search was active.
 */
package com.zaltador.mrtomato.ui.messenger.adapter.members

import com.zaltador.mrtomato.ui.messenger.entity.ParticipantViewEntity

sealed class MessengerGroupParticipantsPresentationEntity {

    data class Item(
        val participant: ParticipantViewEntity,
        val query: String? = null
    ) : MessengerGroupParticipantsPresentationEntity()

    data class EmptyItem(
        val isQueryMode: Boolean = false,
        val query: String? = null
    ) : MessengerGroupParticipantsPresentationEntity()
}
