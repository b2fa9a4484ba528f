/*
 * RxJava error consumer that passes each throwable to Logger.logErrorMessage with no message text.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.utils.Logger

internal object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(_error: Throwable) {
        Logger.logErrorMessage("", _error)
    }
}
