/*
 * String constants, each equal to its own name, grouped in one shared object.
 */
package com.zaltador.mrtomato.ui.registration.personnel.form.common

object RegistrationPersonnelCommon {

    const val KEY_INPUT_DATA = "KEY_INPUT_DATA"
    const val KEY_ROLES = "KEY_ROLES"
    const val KEY_SELECTED_ROLE = "KEY_SELECTED_ROLE"
    const val KEY_CODE = "KEY_CODE"
}
