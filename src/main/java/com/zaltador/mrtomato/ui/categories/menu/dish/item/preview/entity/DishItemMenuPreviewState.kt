/*
 * Parcelable preview entry state keyed by an Int type, collapsed and unavailable by default.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DishItemMenuPreviewState(
    val type: Int,
    val isExpanded: Boolean = false,
    val isAvailable: Boolean = false,
) : Parcelable
