/*
 * Shared constant keys for passing a personnel id and an invitation code as arguments, plus a
 * result key and a request code for the saved item.
 */
package com.zaltador.mrtomato.ui.personnel.common

object PersonnelCommon {
    const val KEY_ARG_PERSONNEL_ID = "KEY_ARG_PERSONNEL_ID"
    const val KEY_ARG_INVITATION_CODE = "KEY_ARG_INVITATION_CODE"

    const val KEY_PERSONNEL_ITEM = "KEY_PERSONNEL_ITEM"
    const val REQUEST_CODE_ON_PERSONNEL_ITEM_SAVED = 1
}
