/*
 * Holds string keys for the more-menu code; each constant's value is spelled exactly the same as
 * its own name.
 */
package com.zaltador.mrtomato.ui.dialogs.more_menu.common

object MoreMenuBottomSheetCommon {

    const val KEY_DRAWABLE_RES = "KEY_DRAWABLE_RES"
    const val KEY_TITLE = "KEY_TITLE"
    const val KEY_SUBTITLE = "KEY_SUBTITLE"
    const val KEY_MEDIA = "KEY_MEDIA"
    const val KEY_EDIT_ENABLED = "KEY_EDIT_ENABLED"
    const val KEY_ADD_ENABLED = "KEY_ADD_ENABLED"
    const val KEY_DELETE_ENABLED = "KEY_DELETE_ENABLED"
}
