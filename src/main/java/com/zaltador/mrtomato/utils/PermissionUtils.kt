/*
 * Tracks, per permission, whether the user has blocked further runtime prompts, storing a boolean
 * flag in private shared preferences under a key built from the permission name. After a request
 * result, the Fragment or Activity entry point works out the current state from the grant results
 * and the rationale check. It then reads the flag stored earlier, overwrites it with the current
 * state, and returns both in a PermissionsNeverAskAgainState. A separate helper opens the system
 * settings screen for this app so a blocked permission can be granted there.
 */
package com.zaltador.mrtomato.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

fun Fragment.saveAndGetPermissionsNeverAskAgainState(
    permissions: Array<out String>,
    grantResults: IntArray
): PermissionsNeverAskAgainState {
    val activity = requireActivity()
    return saveAndGetPermissionsNeverAskAgainStateInternal(activity, permissions, grantResults)
}

fun Activity.saveAndGetPermissionsNeverAskAgainState(
    permissions: Array<out String>,
    grantResults: IntArray
): PermissionsNeverAskAgainState {
    return saveAndGetPermissionsNeverAskAgainStateInternal(this, permissions, grantResults)
}

private fun saveAndGetPermissionsNeverAskAgainStateInternal(
    activity: Activity,
    permissions: Array<out String>,
    grantResults: IntArray
): PermissionsNeverAskAgainState {
    val isCurrentlyNeverAskAgain =
        isCurrentlyNeverAskAgain(activity, permissions, grantResults)
    // Read before saveIsNeverAskAgain overwrites the flags; reading afterwards would just return
    // the value being saved, and a new choice could no longer be told apart from one already
    // stored.
    val wasPreviouslyNeverAskAgain = wasPreviouslyNeverAskAgain(activity, permissions)

    saveIsNeverAskAgain(activity, permissions, isCurrentlyNeverAskAgain)

    // True only on the change from not blocked to blocked: stored false with current true gives
    // true, while stored true with current true gives false.
    val isNeverAskAgainSelectedNow = isCurrentlyNeverAskAgain && !wasPreviouslyNeverAskAgain

    return PermissionsNeverAskAgainState(
        permissions,
        isNeverAskAgainSelectedNow,
        wasPreviouslyNeverAskAgain
    )
}

private const val PERMISSIONS_PREFS = "PERMISSIONS_PREFS"
private const val NEVER_ASK_AGAIN_PREFIX = "NEVER_ASK_AGAIN_"

fun isCurrentlyNeverAskAgain(
    activity: Activity,
    permissions: Array<out String>,
    grantResults: IntArray
): Boolean {
    // Empty or fully granted results return false without calling the rationale API.
    if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
        // One denied permission in the array with no rationale is enough to flag the whole array.
        return permissions
            .filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_DENIED }
            .any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }
    return false
}

fun wasPreviouslyNeverAskAgain(context: Context, permissions: Array<out String>): Boolean {
    val prefs = context.getSharedPreferences(PERMISSIONS_PREFS, Context.MODE_PRIVATE)
    // A missing key reads as false, so a permission that was never saved counts as not blocked; an
    // empty array gives false.
    return permissions.any { permission -> prefs.getBoolean(getNeverAskAgainKey(permission), false) }
}

private fun saveIsNeverAskAgain(
    context: Context,
    permissions: Array<out String>,
    isNeverAskAgain: Boolean
) {
    val prefsEditor = context.getSharedPreferences(PERMISSIONS_PREFS, Context.MODE_PRIVATE).edit()
    // Every permission in the array gets the same combined flag, including the ones that were
    // granted.
    permissions.forEach { permission ->
        prefsEditor.putBoolean(getNeverAskAgainKey(permission), isNeverAskAgain)
    }
    prefsEditor.apply()
}

private fun getNeverAskAgainKey(permission: String) = NEVER_ASK_AGAIN_PREFIX + permission

fun Fragment.navigateToMrTomatoSettings() {
    // Targets the app-details settings screen for this app's own package, given as a package URI.
    startActivity(
        Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
            Uri.fromParts(
                "package",
                requireActivity().packageName, null
            )
        )
    )
}
