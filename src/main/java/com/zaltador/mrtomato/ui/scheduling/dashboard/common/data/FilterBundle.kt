/*
 * Pairs a nullable role list with an optional default role, null when omitted.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.common.data

import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

data class FilterBundle(
        val items: List<RoleViewEntity>?,
        val defaultItem: RoleViewEntity? = null
)
