/*
 * Lists three scroll directions: UNKNOWN, TOP and BOTTOM, with no extra behavior.
 */
package com.zaltador.mrtomato.ui.common

enum class ScrollingDirection {
    UNKNOWN, TOP, BOTTOM
}
