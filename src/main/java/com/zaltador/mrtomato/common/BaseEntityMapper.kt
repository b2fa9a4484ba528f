/*
 * Adds toEntity to the one-way mapper, so implementations must convert both from E to D and from D
 * back to E.
 */
package com.zaltador.mrtomato.common

interface BaseEntityMapper<E, D> : BaseSimpleEntityMapper<E, D> {
    fun toEntity(type: D): E
}
