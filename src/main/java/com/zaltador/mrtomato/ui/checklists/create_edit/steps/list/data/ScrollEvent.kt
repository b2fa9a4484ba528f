/*
 * Hands out its scroll position at most once, and every later call returns null.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data

data class ScrollEvent(
    private val scrollToPosition: Int
) {
    /**
     * This is declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    private var isHandled = false

    fun getPositionIfNotHandled(): Int? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            scrollToPosition
        }
    }
}
