/*
 * Holds an Album together with a SelectionSpec as one value.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

class AlbumLoadDataBundle(
    val album: Album,
    val selectionSpec: SelectionSpec
)
