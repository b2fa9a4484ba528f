package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.data

import android.os.Parcelable
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryRegionViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import kotlinx.android.parcel.Parcelize

/**
 * Data class which stored data after selection flow of wine beer cocktail specifications
 */
@Parcelize
data class RegionDataBundle(
	val counry: AlcoholCountryViewEntity? = null,
	val region: AlcoholCountryRegionViewEntity? = null
) : Parcelable
