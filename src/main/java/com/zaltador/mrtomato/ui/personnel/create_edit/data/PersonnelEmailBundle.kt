/*
 * Parcelable email value that is null when absent, with a flag saying whether it may be edited.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PersonnelEmailBundle(val email: String?, val isEditable: Boolean) : Parcelable
