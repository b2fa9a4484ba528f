/*
 * Checks and requests location access from a fragment: whether device location services are on,
 * whether both fine and coarse permissions are held, and, if they are not, either asks for them
 * through the fragment or opens the app's system settings page. All permission calls share
 * LOCATION_PERMISSIONS, and the result of a request arrives in the fragment's permission callback
 * under the caller's request code.
 */
package com.zaltador.mrtomato.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object LocationUtils {

    fun isLocationServicesEnabled(context: Context): Boolean {
        // From API 28 the LocationManager flag is read directly; older versions read the secure
        // LOCATION_MODE setting, with OFF as the default, so a missing setting counts as disabled.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ((context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled).orFalse()
        } else {
            Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            ) != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    fun openLocationServicesSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun isLocationPermissionsGranted(context: Context): Boolean {
        // Returns false at the first permission not granted, so true means both fine and coarse
        // are held.
        LOCATION_PERMISSIONS.forEach {
            if(ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    fun requestLocationPermissionsOrExecute(fragment: Fragment, requestCode: Int, action: () -> Unit) {
        var shouldRequestPermissions = true

        // The flag stays true only if a rationale would be shown for every permission; one false
        // leaves it false, and return@forEach just moves on to the next item.
        LOCATION_PERMISSIONS.forEach {
            if(!ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), it)) {
                shouldRequestPermissions = false
                return@forEach
            }
        }

        // Requests when a rationale applies to all permissions, or when wasPreviouslyNeverAskAgain
        // reports false; otherwise no request is made and action runs instead.
        if(shouldRequestPermissions || !wasPreviouslyNeverAskAgain(fragment.requireContext(), LOCATION_PERMISSIONS)) {
            fragment.requestPermissions(LOCATION_PERMISSIONS, requestCode)
        } else {
            action()
        }
    }

    fun requestLocationPermissionsOrOpenAppSettings(fragment: Fragment, requestCode: Int) {
        requestLocationPermissionsOrExecute(fragment, requestCode) {
            requestPermissionFromAppSettings(fragment)
        }
    }

    fun requestPermissionFromAppSettings(fragment: Fragment) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package-scheme URI names this app, so settings opens on its own details page.
        intent.data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
        fragment.startActivity(intent)
    }

    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
}
