/*
 * Holds capture settings: a public flag, an authority string and an optional directory.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

internal class CaptureStrategy(
    val isPublic: Boolean,
    val authority: String,
    val directory: String? = null
)
