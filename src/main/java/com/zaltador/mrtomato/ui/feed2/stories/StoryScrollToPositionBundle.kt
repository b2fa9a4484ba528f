/*
 * Holds a story position to scroll to and whether to scroll smoothly, which defaults to false.
 */
package com.zaltador.mrtomato.ui.feed2.stories

data class StoryScrollToPositionBundle(
    val position: Int,
    val smoothScroll: Boolean = false
)
