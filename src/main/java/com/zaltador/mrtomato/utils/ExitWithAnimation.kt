/*
 * Declares an animated-exit flag plus mutable, nullable X and Y coordinates.
 */
package com.zaltador.mrtomato.utils

interface ExitWithAnimation {
    val isToBeExitedWithAnimation: Boolean
    var posX: Int?
    var posY: Int?
}
