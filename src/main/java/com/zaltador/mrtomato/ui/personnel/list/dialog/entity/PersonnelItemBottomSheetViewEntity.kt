/*
 * Carries one person's display data; image and role name may be null.
 */
package com.zaltador.mrtomato.ui.personnel.list.dialog.entity

data class PersonnelItemBottomSheetViewEntity(
    val image: String?,
    val initials: String,
    val fullName: String,
    val roleName: String?
)
