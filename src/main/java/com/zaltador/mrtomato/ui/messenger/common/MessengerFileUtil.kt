/*
 * Lists the video and image extensions the messenger supports and checks image extensions.
 */
package com.zaltador.mrtomato.ui.messenger.common

object MessengerFileUtil {

    val supportedVideoExtensions =
        arrayOf("3g2", "3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpg", "mpeg", "swf", "vob",
            "wmv")
    val supportedImageExtensions = arrayOf("bmp", "gif", "jpeg", "jpg", "png")

    /**
     * The input is lowercased first, so "PNG" matches "png"; pass it without a leading dot.
     */
    fun isSupportedImageExtension(extension: String) = extension.toLowerCase() in supportedImageExtensions
}
