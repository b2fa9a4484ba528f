/*
 * Holds a restaurant's location settings for Gson: a latitude and longitude point, a radius that
 * defaults to 2, and an Int unit code that defaults to Mile (1).
 */
package com.zaltador.mrtomato.api.dao.security.geo

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName

data class RestaurantGeoSecurity(

    @SerializedName("restaurantId")
    var restaurantId: Int,

    @SerializedName("latitude")
    var latitude: Double = 0.0,

    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("radius")
    var radius: Int = 2,

    @SerializedName("lengthUnitType")
    var lengthUnitType: Int = LengthUnitType.Mile,

    @SerializedName("isActive")
    var isActive: Boolean = false
)
{
    class LengthUnitType {
        companion object {
            const val Mile = 1
            const val Kilometer = 2
        }
    }

    /**
     * This is a lint-only check that an annotated Int is Mile or Kilometer; SOURCE retention keeps
     * it out of the compiled class.
     */
    @IntDef(LengthUnitType.Mile, LengthUnitType.Kilometer)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class IntLengthUnitType
}
