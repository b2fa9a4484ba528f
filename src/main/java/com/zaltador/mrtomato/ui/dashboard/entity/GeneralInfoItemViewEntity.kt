/*
 * Describes a general info item with a type, one or two labelled nullable ints, a chain type and
 * an enabled flag that defaults to true.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

data class GeneralInfoItemViewEntity(
    val type: Int,
    val entryFirst: Entry<String, Int?>,
    val entrySecond: Entry<String, Int?>? = null,
    val isEnabled: Boolean = SETTINGS_ENABLED,
    val chainType: Int,
) {
    companion object {
        private const val SETTINGS_ENABLED = true
    }
}
