package com.zaltador.mrtomato.ui.common.live_data

/**
 * With handleAlways set, hasBeenHandled stays false, so every call returns the content.
 */
class Event<out T>(private val content: T, private val handleAlways: Boolean = false) {
    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and, unless [handleAlways] is set, prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            // The content is marked used before it is returned, so a second observer gets null.
            if (!handleAlways) {
                hasBeenHandled = true
            }
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
