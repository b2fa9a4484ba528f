/*
 * Parcelable state with an integer type plus expanded and available flags, both false unless
 * given.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlcoholItemMenuPreviewState(
    val type: Int,
    val isExpanded: Boolean = false,
    val isAvailable: Boolean = false
) : Parcelable
