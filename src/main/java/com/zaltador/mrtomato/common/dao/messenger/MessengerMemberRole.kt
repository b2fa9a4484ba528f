/*
 * Immutable role record in which only the two color fields may be null.
 */
package com.zaltador.mrtomato.common.dao.messenger

data class MessengerMemberRole(
    val id: Int,
    val roleType: Int,
    val name: String,
    val backgroundColor: String?,
    val fontColor: String?
)
