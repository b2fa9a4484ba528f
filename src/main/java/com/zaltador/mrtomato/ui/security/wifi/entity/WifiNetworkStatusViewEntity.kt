/*
 * Converts one Wi-Fi network's status between the API model WifiNetworkStatus and a Parcelable
 * view entity with mutable fields. Only wifiId, name, restaurantId and isActive cross the Mapper,
 * while isEditable lives in the view entity alone.
 */
package com.zaltador.mrtomato.ui.security.wifi.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.zaltador.mrtomato.api.dao.security.nerwork.WifiNetworkStatus
import com.zaltador.mrtomato.common.BaseEntityMapper

@Parcelize
data class WifiNetworkStatusViewEntity(
    var wifiId: String?,
    var name: String?,
    var restaurantId: Int,
    var isActive: Boolean,
    var isEditable: Boolean = false,
) : Parcelable {

    class Mapper
        : BaseEntityMapper<WifiNetworkStatus, WifiNetworkStatusViewEntity> {

        override fun toEntity(type: WifiNetworkStatusViewEntity): WifiNetworkStatus =
            WifiNetworkStatus(
                wifiId = type.wifiId,
                name = type.name,
                restaurantId = type.restaurantId,
                isActive = type.isActive
            )

        override fun fromEntity(type: WifiNetworkStatus): WifiNetworkStatusViewEntity =
            WifiNetworkStatusViewEntity(
                wifiId = type.wifiId,
                name = type.name,
                restaurantId = type.restaurantId,
                isActive = type.isActive
            )
    }

}
