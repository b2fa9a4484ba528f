/*
 * Carries the roles to pick from and the picked role, or null.
 */
package com.zaltador.mrtomato.ui.registration.personnel.form.data

import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

data class RolesPickerBundle(
    val roles: List<RoleViewEntity>,
    val selectedRole: RoleViewEntity?,
)
