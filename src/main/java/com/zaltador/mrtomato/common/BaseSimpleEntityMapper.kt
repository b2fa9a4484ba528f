/*
 * Declares a one-way conversion from an entity of type E into type D.
 */
package com.zaltador.mrtomato.common

interface BaseSimpleEntityMapper<E, D> {
    fun fromEntity(type: E): D
}
