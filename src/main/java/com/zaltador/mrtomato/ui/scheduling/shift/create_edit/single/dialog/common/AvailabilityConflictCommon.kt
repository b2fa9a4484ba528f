package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.common

/**
 * Общие константы для передачи данных о конфликтах доступности.
 */
object AvailabilityConflictCommon {
    /** Ключ для передачи списка конфликтов доступности. */
    const val KEY_CONFLICTS_LIST = "KEY_CONFLICTS_LIST"
}
