/*
 * Single-method callback that delivers one result of type T and accepts lambdas.
 */
package com.zaltador.mrtomato.ui.common

fun interface ResultCallback<T> {
    fun onResult(result: T)
}
