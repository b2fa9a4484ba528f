/*
 * RxJava error consumer that discards every throwable it receives, without logging.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

internal object EmptyErrorHandler : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(_error: Throwable) {
        // errors are deliberately ignored
    }
}
