package com.zaltador.mrtomato.utils

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * Executes a block of code if (and only if) the fragment's view
 * is not null.
 *
 * This ensures that the execution won't crash when the user has
 * quit the activity.
 */
inline fun Fragment.executeIfViewAvailable(crossinline action: (view: View) -> Unit) {
    // Any Throwable from the action is logged and swallowed, so callers cannot see failures.
    try {
        this.view?.let { fragmentView ->
            if (this.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                action(fragmentView)
            }
        }
    } catch (e: Throwable) {
        Logger.logErrorMessage(e.message, e)
    }
}

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.getStringOrNull(@StringRes stringRes: Int): String? =
    this.requireContext().getStringOrNull(stringRes)
