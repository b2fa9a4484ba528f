package com.zaltador.mrtomato.ui.media

/**
 * Implemented by screens with a media pager; a page asks its parent to open the media in full
 * screen, passing the video playback position (0 for photos).
 */
interface OnShowMediaItemListener {
    fun onShowMediaItem(mediaPosition: Long)
}
