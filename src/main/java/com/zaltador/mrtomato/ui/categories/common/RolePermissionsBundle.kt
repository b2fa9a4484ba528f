/*
 * Pairs an availability flag with role permissions, which default to null rather than an empty
 * list.
 */
package com.zaltador.mrtomato.ui.categories.common

import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity

data class RolePermissionsBundle(
    val isAvailable: Boolean,
    val permissions: List<RolePermissionViewEntity>? = null
)
