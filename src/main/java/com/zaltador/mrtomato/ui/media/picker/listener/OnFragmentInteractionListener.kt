package com.zaltador.mrtomato.ui.media.picker.listener

/**
 * Implemented by the preview screen; its pages report taps and controller visibility changes so
 * the screen can show or hide its toolbars.
 */
interface OnFragmentInteractionListener {
    fun onClick()

    fun onVisibilityChange(visible: Boolean)
}
