package com.zaltador.mrtomato.ui.dialogs.pickers.single.common

/**
 * Argument keys for the single pickers. The string values act as the keys, so each must stay
 * unique.
 */
object PickerCommon {

    /**
     * Элементы для отображения
     */
    const val KEY_ITEMS = "KEY_ITEMS"

    /**
     * Заголовок
     */
    const val KEY_TITLE = "KEY_TITLE"

    /**
     * Количество видимых элементов пикера
     */
    const val KEY_MAX_VISIBLE_ITEMS = "KEY_MAX_VISIBLE_ITEMS"

    /**
     * Значение по умолчанию
     */
    const val KEY_DEFAULT_ITEM = "KEY_DEFAULT_ITEM"
}
