/*
 * Holds one restaurant's geo-security settings for the UI: a point, a radius and an on/off flag.
 * It can be parceled, and its nested Mapper converts it to and from the flat RestaurantGeoSecurity
 * API object. Parceling writes the id, then hands the same parcel to the coordinate and radius
 * entities in turn, then writes the flag. Reading has to follow that exact order.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity
import com.zaltador.mrtomato.common.BaseEntityMapper

data class RestaurantGeoSecurityStatusViewEntity(
    val restaurantId: Int,
    val coordinates: CoordinatesViewEntity = CoordinatesViewEntity(),
    val radius: RadiusViewEntity = RadiusViewEntity(),
    val isActive: Boolean = false
) : Parcelable {
    /**
     * True unless CoordinatesViewEntity.isEmpty() reports empty; that method alone decides what
     * counts as missing coordinates.
     */
    val isCoordinatesAvailable: Boolean
        get() = coordinates.isEmpty().not()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(restaurantId)
        // The nested entities write straight into this parcel rather than as separate Parcelables,
        // so createFromParcel must read them back with their CREATORs at exactly this point in the
        // sequence.
        coordinates.writeToParcel(parcel, 0)
        radius.writeToParcel(parcel, 0)
        // The boolean is stored as the int 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestaurantGeoSecurityStatusViewEntity> {
        override fun createFromParcel(parcel: Parcel): RestaurantGeoSecurityStatusViewEntity {
            return RestaurantGeoSecurityStatusViewEntity(
                parcel.readInt(),
                CoordinatesViewEntity.CREATOR.createFromParcel(parcel),
                RadiusViewEntity.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RestaurantGeoSecurityStatusViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * fromEntity groups the flat latitude, longitude, radius and unit fields into nested
     * coordinate and radius objects, and toEntity flattens them back. The six fields are copied
     * the same way in both directions.
     */
    class Mapper : BaseEntityMapper<RestaurantGeoSecurity, RestaurantGeoSecurityStatusViewEntity> {
        override fun fromEntity(type: RestaurantGeoSecurity): RestaurantGeoSecurityStatusViewEntity {
            return RestaurantGeoSecurityStatusViewEntity(
                restaurantId = type.restaurantId,
                coordinates = CoordinatesViewEntity(
                    latitude = type.latitude,
                    longitude = type.longitude
                ),
                radius = RadiusViewEntity(
                    value = type.radius,
                    lengthUnitType = type.lengthUnitType
                ),
                isActive = type.isActive
            )
        }

        override fun toEntity(type: RestaurantGeoSecurityStatusViewEntity): RestaurantGeoSecurity {
            return RestaurantGeoSecurity(
                restaurantId = type.restaurantId,
                latitude = type.coordinates.latitude,
                longitude = type.coordinates.longitude,
                radius = type.radius.value,
                lengthUnitType = type.radius.lengthUnitType,
                isActive = type.isActive
            )
        }
    }
}
