/*
 * Logs failed reaction sends at error level under the ContentFeedItem tag.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import android.util.Log
import io.reactivex.functions.Consumer

object ReactionErrorLogger: Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        Log.e("ContentFeedItem", "REACTION NOT SENT", it)
    }
}
