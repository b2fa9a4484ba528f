/*
 * Pairs one availability item with a non-null user name.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.data

import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity

data class AvailabilityPreviewNavigationBundle(
        val availabilityItem: AvailabilityItemViewEntity,
        val userName: String
)
