/*
 * Holds one menu entry's settings: its position, header content, which actions are enabled and
 * whether deleting needs confirmation, which defaults to true.
 */
package com.zaltador.mrtomato.ui.dialogs.more_menu

import com.zaltador.mrtomato.media.MediaObject

data class MoreMenuBundle(
    val position: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val mediaFile: MediaObject? = null,
    val isAddingEnabled: Boolean = false,
    val isEditingEnabled: Boolean = false,
    val isDeletingEnabled: Boolean = false,
    val isDeletingNeedConfirmation: Boolean = true
)
