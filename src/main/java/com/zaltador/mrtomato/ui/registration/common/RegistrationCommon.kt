/*
 * Provides string keys, each equal to its own constant name, for passing the code, roles and role
 * arguments.
 */
package com.zaltador.mrtomato.ui.registration.common

object RegistrationCommon {
    const val KEY_ARGS_CODE = "KEY_ARGS_CODE"

    const val KEY_ARGS_ROLES = "KEY_ARGS_ROLES"

    const val KEY_ARGS_ROLE = "KEY_ARGS_ROLE"
}
