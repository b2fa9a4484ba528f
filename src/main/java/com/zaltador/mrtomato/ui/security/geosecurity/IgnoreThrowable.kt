/*
 * Error consumer that drops every Throwable it receives without acting on it.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import io.reactivex.functions.Consumer

internal object IgnoreThrowable : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
