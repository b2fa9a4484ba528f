/*
 * Pairs a Long invitation code with a list of role entities in one data class value.
 */
package com.zaltador.mrtomato.ui.registration.personnel.invitation_code.data

import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity

data class PersonnelRegistrationNavigationBundle(
    val invitationCode: Long,
    val roles: List<RoleViewEntity>,
)
