/*
 * Maps locale codes to numeric language ids and back. An unknown code maps to LANG_ID_UNKNOWN (0).
 */
package com.zaltador.mrtomato.api.dao

class AppLanguage {
    companion object {
        const val LANG_ID_RU = 2
        const val LANG_ID_UK = 3
        const val LANG_ID_ENG = 1
        const val LANG_ID_UNKNOWN = 0

        const val LANG_LOCALE_ENG = "en"
        const val LANG_LOCALE_RU = "ru"
        const val LANG_LOCALE_UK = "uk"
        const val LANG_LOCALE_DEFAULT = LANG_LOCALE_ENG

        fun getLangId(language: String): Int {
            return when (language) {
                LANG_LOCALE_ENG -> LANG_ID_ENG
                LANG_LOCALE_RU -> LANG_ID_RU
                LANG_LOCALE_UK -> LANG_ID_UK
                else -> LANG_ID_UNKNOWN
            }
        }

        /**
         * An unknown id falls back to English, so getLangById(getLangId("de")) yields "en" and not
         * the code that was passed in, and 0 also yields "en".
         */
        fun getLangById(languageId: Int): String {
            return when (languageId) {
                LANG_ID_ENG -> LANG_LOCALE_ENG
                LANG_ID_RU -> LANG_LOCALE_RU
                LANG_ID_UK -> LANG_LOCALE_UK
                else -> LANG_LOCALE_DEFAULT
            }
        }
    }
}
