/*
 * Collects compile-time constants for feed code, string argument keys and one integer request
 * code, kept in a companion object so callers reference them through the class name.
 */
package com.zaltador.mrtomato.ui.feed2

class FeedConstants {
    companion object {
        const val KEY_FEED_TYPE = "KEY_FEED_TYPE"
        const val KEY_SESSION_ID = "KEY_SESSION_ID"

        const val REQUEST_CODE_CUSTOM_NEWS_CHANGED = 358

        const val KEY_ARG_FEED_ITEM = "KEY_ARG_FEED_ITEM"
        const val KEY_ARG_FEED_ITEM_COMMENTS = "KEY_ARG_FEED_ITEM"
        const val KEY_ARG_FEED_ITEM_ID = "KEY_ARG_FEED_ITEM_ID"
        const val KEY_ARG_SHOW_KEYBOARD_ON_START = "KEY_ARG_SHOW_KEYBOARD_ON_START"
    }
}
