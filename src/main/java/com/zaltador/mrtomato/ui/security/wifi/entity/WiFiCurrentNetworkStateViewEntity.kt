/*
 * Mirrors ConnectionService.WiFiNetworkState as a Parcelable view entity, copying isAvailable, id
 * and name one to one in each direction, so a round trip through the Mapper returns equal values.
 */
package com.zaltador.mrtomato.ui.security.wifi.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.model.ConnectionService

@Parcelize
data class WiFiCurrentNetworkStateViewEntity(
    var isAvailable: Boolean = false,
    var id: String = "",
    var name: String = ""
) : Parcelable {

    class Mapper : BaseEntityMapper<ConnectionService.WiFiNetworkState, WiFiCurrentNetworkStateViewEntity> {
        override fun toEntity(type: WiFiCurrentNetworkStateViewEntity): ConnectionService.WiFiNetworkState =
            ConnectionService.WiFiNetworkState(
                isAvailable = type.isAvailable,
                id = type.id,
                name = type.name
            )

        override fun fromEntity(type: ConnectionService.WiFiNetworkState): WiFiCurrentNetworkStateViewEntity =
            WiFiCurrentNetworkStateViewEntity(
                isAvailable = type.isAvailable,
                id = type.id,
                name = type.name
            )
    }
}
