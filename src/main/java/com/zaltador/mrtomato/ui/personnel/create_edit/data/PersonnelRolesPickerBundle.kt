/*
 * Plain data holder, not Parcelable, that pairs a list of role names with an initial selection
 * index.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit.data

data class PersonnelRolesPickerBundle(val rolesNames: List<String>, val initialSelection: Int)
