/*
 * A generic immutable key and value pair with data class equality.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

data class Entry<K, V> (
    val key: K,
    val value: V
)
