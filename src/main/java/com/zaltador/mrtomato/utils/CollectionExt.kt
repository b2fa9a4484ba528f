/*
 * Adds a helper that calls action only for a non-null, non-empty collection.
 */
package com.zaltador.mrtomato.utils

inline fun <T> Collection<T>?.ifIsNotEmpty(action: (Collection<T>) -> Unit) {
    this?.run {
        if (this.isNotEmpty()) {
            action(this)
        }
    }
}
