/*
 * A Parcelable pairing of a numeric id with an optional display name.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdToNamePair(
    val id : Int,
    val name : String? = null
) : Parcelable
