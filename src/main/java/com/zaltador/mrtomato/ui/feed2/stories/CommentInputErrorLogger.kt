/*
 * Logs comment input stream errors at error level under the ContentFeedItem tag, with the
 * throwable attached.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import android.util.Log
import io.reactivex.functions.Consumer

object CommentInputErrorLogger: Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        Log.e("ContentFeedItem", "COMMENT INPUT SUBJECT ERROR", it)
    }
}
