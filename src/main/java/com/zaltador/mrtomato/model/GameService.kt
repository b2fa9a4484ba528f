/*
 * Keeps the game notification opt-outs for each user in private SharedPreferences, stored as a set
 * of user ids written as strings. Each read or write fetches the stored set again; writes copy it,
 * change the copy and save it back. isGameAccessible is an in-memory subject whose value is not
 * saved.
 */
package com.zaltador.mrtomato.model

import android.content.Context

import io.reactivex.subjects.BehaviorSubject

class GameService(context: Context) {

    companion object {
        private const val PREFS_NAME = "GameServicePreferences"
        private const val PREFS_KEY_NOTIFICATION_DISABLED_USERS_SET =
            "PREFS_KEY_NOTIFICATION_DISABLED_USERS_SET"
    }

    /**
     * It starts with no value, so subscribers receive nothing until onNext is called; after that,
     * each new subscriber gets the latest value.
     */
    val isGameAccessible: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val sharedPreferences = context.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE
    )

    fun isGameNotificationDisabled(userId: Int): Boolean =
        getDisabledSet().contains(userId.toString())

    /**
     * The stored set is copied before it is changed, because Android does not allow the set
     * returned by getStringSet to be modified. Re-enabling a user who is not in the set saves the
     * set unchanged.
     */
    fun markGameNotificationDisabled(userId: Int, disabled: Boolean) {
        getDisabledSet()
            .toMutableSet()
            .apply {
                if (disabled) {
                    add(userId.toString())
                } else {
                    if (contains(userId.toString())) {
                        remove(userId.toString())
                    }
                }
            }.also { disabledSet ->
                val editor = sharedPreferences.edit()
                editor.putStringSet(PREFS_KEY_NOTIFICATION_DISABLED_USERS_SET, disabledSet)
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply()
            }
    }

    /**
     * orEmpty turns a null returned by the platform call into an empty set.
     */
    private fun getDisabledSet(): Set<String> =
        sharedPreferences.getStringSet(
            PREFS_KEY_NOTIFICATION_DISABLED_USERS_SET,
            emptySet()
        ).orEmpty()

}
