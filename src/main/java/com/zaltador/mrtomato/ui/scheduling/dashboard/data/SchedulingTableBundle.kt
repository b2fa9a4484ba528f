/*
 * Holds grid data as mutable lists of dates, users and cell lists, each defaulting to a new empty
 * ArrayList.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.data

import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingCellItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingDateViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingUserViewEntity

/**
 * copy() shares these lists, so mutating a copy's lists also changes the original's.
 */
data class SchedulingTableBundle(
        val dates: MutableList<SchedulingDateViewEntity> = ArrayList(),
        val users: MutableList<SchedulingUserViewEntity> = ArrayList(),
        val schedulingCellsData: MutableList<List<SchedulingCellItemViewEntity>> = ArrayList()
)
