/*
 * Groups a user-with-role view entity and a certification statistics item into one object passed
 * around together.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity

class CertificationCategoryStatisticsBundle(
    val userItemWithRoleViewEntity: UserItemWithRoleViewEntity,
    val certificationStatisticsItem: CertificationStatisticsItemViewEntity,
)
