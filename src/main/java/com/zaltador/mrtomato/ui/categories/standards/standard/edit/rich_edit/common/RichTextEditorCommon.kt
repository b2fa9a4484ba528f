/*
 * Shared string keys for Bundle arguments and results across the rich text editor screens, plus
 * one request code; the color picker dialog stores its colors and preselected color under
 * KEY_COLORS and KEY_SELECTED_COLOR.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.common

object RichTextEditorCommon {
    const val KEY_RICH_TEXT = "KEY_RICH_TEXT"
    const val KEY_RICH_TEXT_ITEMS = "KEY_RICH_TEXT_ITEMS"
    const val KEY_POSITION_TO_INSERT = "KEY_POSITION_TO_INSERT"
    const val KEY_MEDIA_COUNT = "KEY_MEDIA_COUNT"
    const val KEY_MEDIA_TO_ADD = "KEY_MEDIA_TO_ADD"
    const val KEY_MEDIA_TO_REMOVE = "KEY_MEDIA_TO_REMOVE"
    const val KEY_COLORS = "KEY_COLORS"
    const val KEY_SELECTED_COLOR = "KEY_SELECTED_COLOR"
    const val KEY_LINK_URL = "KEY_LINK_URL"
    const val KEY_LINK_TITLE = "KEY_LINK_TITLE"
    const val REQUEST_CODE_ADD_URL = 246
}
