/*
 * Holds the bundle key names shared by the language settings screen.
 */
package com.zaltador.mrtomato.ui.account.user.language

object LanguageSettingsCommon {
    const val KEY_BUNDLE_LOCALE_ITEMS = "KEY_BUNDLE_LOCALE_ITEMS"
    const val KEY_BUNDLE_LOCALE = "KEY_BUNDLE_LOCALE"
}
