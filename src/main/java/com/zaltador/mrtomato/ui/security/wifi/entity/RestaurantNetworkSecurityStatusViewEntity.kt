/*
 * Converts a restaurant's network security status between the API model RestaurantSecurityStatus
 * and a Parcelable view entity, field by field in both directions. The nested wiFiNetworks list is
 * converted element by element through WifiNetworkStatusViewEntity.Mapper, so that mapper's rules
 * on each network apply here too.
 */
package com.zaltador.mrtomato.ui.security.wifi.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.zaltador.mrtomato.api.dao.security.nerwork.RestaurantSecurityStatus
import com.zaltador.mrtomato.common.BaseEntityMapper

@Parcelize
data class RestaurantNetworkSecurityStatusViewEntity(
    var restaurantId: Int,
    var isWiFiSecurityActive: Boolean,
    var wiFiNetworks: List<WifiNetworkStatusViewEntity>,
) : Parcelable {

    class Mapper
        : BaseEntityMapper<RestaurantSecurityStatus, RestaurantNetworkSecurityStatusViewEntity> {

        override fun toEntity(type: RestaurantNetworkSecurityStatusViewEntity): RestaurantSecurityStatus =
            RestaurantSecurityStatus(
                restaurantId = type.restaurantId,
                isWiFiSecurityActive = type.isWiFiSecurityActive,
                wiFiNetworks = type.wiFiNetworks.map { WifiNetworkStatusViewEntity.Mapper().toEntity(it) }
            )

        override fun fromEntity(type: RestaurantSecurityStatus): RestaurantNetworkSecurityStatusViewEntity =
            RestaurantNetworkSecurityStatusViewEntity(
                restaurantId = type.restaurantId,
                isWiFiSecurityActive = type.isWiFiSecurityActive,
                wiFiNetworks = type.wiFiNetworks.map { WifiNetworkStatusViewEntity.Mapper().fromEntity(it) }
            )
    }
}
