/*
 * Parcelable view model of one restaurant choice, paired with a mapper to and from the API's
 * RestaurantSelection. Mapping in is lossy on bad input, because records missing an id, name or
 * address become null, while mapping out copies all five fields back unchanged.
 */
package com.zaltador.mrtomato.ui.restaurant.data

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.RestaurantSelection
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RestaurantSelectionViewEntity(
	val id: Int,
    val name: String,
    val address: String,
    val description: String?,
	val isSelected: Boolean
) : Parcelable {

	class Mapper : BaseEntityMapper<RestaurantSelection?, RestaurantSelectionViewEntity?> {
		override fun fromEntity(type: RestaurantSelection?): RestaurantSelectionViewEntity? {
			// Returns null instead of throwing when a required field is absent, so callers must
			// drop nulls; description alone may stay null.
			if (type == null || type.id == null || type.name == null || type.address == null) return null
			return RestaurantSelectionViewEntity(
				id = type.id!!,
				name = type.name!!,
				address = type.address!!,
				description = type.description,
				isSelected = type.isSelected
			)
		}

		override fun toEntity(type: RestaurantSelectionViewEntity?): RestaurantSelection? {
			if (type == null) return null
			return RestaurantSelection(
				id = type.id,
				name = type.name,
				address = type.address,
				description = type.description,
				isSelected = type.isSelected
			)
		}

	}
}
