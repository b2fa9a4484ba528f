/*
 * Holds a permission result check; shouldRequestFromSettings is true when a block was already
 * stored and this result did not newly set one.
 */
package com.zaltador.mrtomato.utils

class PermissionsNeverAskAgainState(
    val permissions: Array<out String>,
    val isNeverAskAgainSelectedNow: Boolean,
    val wasPreviouslyNeverAskAgain: Boolean
) {
    val shouldRequestFromSettings: Boolean
        get() = !isNeverAskAgainSelectedNow && wasPreviouslyNeverAskAgain
}
