/*
 * Lets the networks adapter report a row's switch toggle, with the new state and that row's data.
 */
package com.zaltador.mrtomato.ui.security.wifi.details

import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity

interface OnNetworkEnabledChangeListener {

    fun onChangedState(
        newState: Boolean,
        networkData: WifiNetworkStatusViewEntity
    )

}
