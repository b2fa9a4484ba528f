/*
 * Lets a viewer page return its image to the default zoom.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen

interface OnResetImageListener {

    fun onResetImage()
}
