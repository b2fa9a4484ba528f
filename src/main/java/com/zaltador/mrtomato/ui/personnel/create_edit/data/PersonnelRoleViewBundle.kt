/*
 * Parcelable pair of an optional selected role and a flag for whether the role selector is
 * enabled; `@Parcelize` generates the parceling code.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

@Parcelize
data class PersonnelRoleViewBundle(val selectedRole: RoleViewEntity?, val isSelectorEnabled: Boolean) : Parcelable
