/*
 * Callbacks for grid item taps, each given the adapter position.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.adapter

interface OnMediaGreedItemListener {
    fun onThumbnailClick(position: Int)
    fun onCheckClick(position: Int)
}
