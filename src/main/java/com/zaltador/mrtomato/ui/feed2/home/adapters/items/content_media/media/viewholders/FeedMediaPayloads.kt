/*
 * Integer payload keys that tell media view holders what to rebind.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.viewholders

object FeedMediaPayloads {
    const val MEDIA_CHANGED = 1
    const val MEDIA_STATE_CHANGED = 2
}
