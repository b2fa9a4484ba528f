/*
 * Mutable media state with a position, an active flag and an Int-to-Long map; getEmpty returns a
 * new instance with its own empty map.
 */
package com.zaltador.mrtomato.api.dao.feed.state

data class MediaState(
    var currentPosition: Int = 0,
    var isActive: Boolean = false,
    var contentPositions: MutableMap<Int, Long> = mutableMapOf()
                     ) {

    companion object {
        fun getEmpty(): MediaState = MediaState()
    }
}
