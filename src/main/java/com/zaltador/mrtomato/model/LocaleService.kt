/*
 * Holds the app's chosen language and starts from the value saved under AppSettingsLocale in the
 * default SharedPreferences. When nothing is saved, it starts from the system language at
 * construction time. changeLocale updates the Session, persists the choice and notifies registered
 * listeners. clear resets the choice so that it reads as the system language again.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.preference.PreferenceManager

class LocaleService(private val appContext: Context, val session: Session) {
    var appLocale: String = getPersistedData(systemLocale)
        // The same as getAppLocale(): empty after clear() reads as the system language.
        @JvmName("appLocale") get() = if (field.isEmpty()) systemLocale else field
        private set

    private val listeners: MutableList<OnLocaleChangedListener?> = ArrayList()

    /**
     * Gives only the language code of the primary locale. From API 24 it reads the locales list
     * and falls back to "en" when that list is empty.
     */
    val systemLocale: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!appContext.resources.configuration.locales.isEmpty) {
                appContext.resources.configuration.locales[0].language
            } else {
                "en"
            }
        } else {
            appContext.resources.configuration.locale.language
        }

    fun getAppLocale(): String {
        return if (appLocale.isEmpty()) {
            systemLocale
        } else {
            appLocale
        }
    }

    /**
     * The same listener can be added twice and is then called twice. removeListener drops only one
     * occurrence.
     */
    fun addListener(listener: OnLocaleChangedListener) {
        listeners.add(listener)
    }

    fun removeListener(listenerToRemove: OnLocaleChangedListener) {
        listeners.remove(listenerToRemove)
    }

    /**
     * The check compares against the effective locale. For example, after clear() on a "de"
     * system, changeLocale("de") does nothing: it neither persists nor notifies anyone.
     */
    @Synchronized fun changeLocale(language: String) {
        if (getAppLocale() != language) {
            appLocale = language

            session.updateLocale(getAppLocale())
            persist(appContext, language)

            // Listeners are called in the order they were added, on the caller's thread, while the
            // lock is held.
            for (listener in listeners) {
                listener?.onLocaleChanged(language)
            }
        }
    }

    private fun getPersistedData(defaultLanguage: String): String {
        return getPreferences(appContext)
            .getString(SELECTED_LANGUAGE, defaultLanguage) ?: defaultLanguage
    }

    private fun persist(context: Context, language: String) {
        val preferences = getPreferences(context)
        val editor = preferences.edit()

        editor.putString(SELECTED_LANGUAGE, language)
        editor.apply()
    }

    /**
     * Unlike changeLocale, this does not update the Session or notify listeners.
     */
    fun clear() {
        appLocale = ""
        val preferences = getPreferences(appContext)
        val editor = preferences.edit()

        editor.remove(SELECTED_LANGUAGE)
        editor.apply()
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun interface OnLocaleChangedListener {
        fun onLocaleChanged(locale: String)
    }

    companion object {
        const val SELECTED_LANGUAGE = "AppSettingsLocale"
    }
}
