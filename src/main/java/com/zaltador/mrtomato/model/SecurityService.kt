/*
 * Wraps the security-settings endpoints of `networkService.api` for Wi-Fi network and geo
 * restrictions. Each method sends its request through `networkService.process` and maps the
 * result. Reads return the response's `optional` payload. Writes return only the success flag.
 * Write bodies are built by hand as `JsonObject` properties, except the geo save.
 */
package com.zaltador.mrtomato.model

import com.google.gson.JsonObject
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity
import com.zaltador.mrtomato.api.dao.security.nerwork.RestaurantSecurityStatus
import com.zaltador.mrtomato.api.dao.security.nerwork.WifiNetworkStatus
import io.reactivex.Observable

class SecurityService(val networkService: NetworkService) {
    /**
     * Exposes only `isSuccess`, wrapped in `Optional`, so callers learn whether the request
     * succeeded but get no status details.
     */
    fun checkSecurity(): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.getSecurityStatus())
                .map {  Optional(it.isSuccess) }
    }

    fun getRestaurantNetworkSecurityStatus(): Observable<Optional<RestaurantSecurityStatus>> {
        return networkService.process(networkService.api.getRestaurantSecurityNetworkStatus())
                .map { it.optional }
    }

    /**
     * Sends a body with the keys `restaurantId` and `isWiFiSecurityActive`, which switches Wi-Fi
     * security as a whole for the restaurant.
     */
    fun updateRestaurantNetworkSecurity(restaurantId: Int, isWiFiSecurityActive: Boolean): Observable<Optional<Boolean>> {
        val jsonData = JsonObject()
        jsonData.addProperty("restaurantId", restaurantId)
        jsonData.addProperty("isWiFiSecurityActive", isWiFiSecurityActive)

        return networkService.process(networkService.api.updateRestaurantNetworkSecurity(jsonData))
                .map { Optional(it.isSuccess) }
    }

    /**
     * The body targets one Wi-Fi entry by `wifiId` within `restaurantId` and sets only its
     * `isActive` flag.
     */
    fun updateNetworkSecurityWiFiStatus(restaurantId: Int, wifiId: String, isActive: Boolean): Observable<Optional<Boolean>> {
        val jsonData = JsonObject()
        jsonData.addProperty("wifiId", wifiId)
        jsonData.addProperty("restaurantId", restaurantId)
        jsonData.addProperty("isActive", isActive)

        return networkService.process(networkService.api.updateNetworkSecurityWifiStatus(jsonData))
                .map { Optional(it.isSuccess) }
    }

    /**
     * Copies the four fields `wifiId`, `name`, `restaurantId` and `isActive` from the model into
     * the body.
     */
    fun addNetworkSecurityWiFiNetwork(wifiNetworkStatus: WifiNetworkStatus): Observable<Optional<Boolean>> {
        val jsonData = JsonObject()
        jsonData.addProperty("wifiId", wifiNetworkStatus.wifiId)
        jsonData.addProperty("name", wifiNetworkStatus.name)
        jsonData.addProperty("restaurantId", wifiNetworkStatus.restaurantId)
        jsonData.addProperty("isActive", wifiNetworkStatus.isActive)

        return networkService.process(networkService.api.addNetworkSecurityWiFiNetwork(jsonData))
                .map { Optional(it.isSuccess) }

    }

    fun getRestaurantGeoSecurity(): Observable<Optional<RestaurantGeoSecurity>> {
        return networkService.process(networkService.api.getRestaurantGeoSecurityStatus())
                .map { it.optional }
    }

    /**
     * Passes the model object itself as the body and returns a bare `Boolean` rather than
     * `Optional`, unlike the other writes.
     */
    fun saveRestaurantGeoSecurity(securitySettings: RestaurantGeoSecurity): Observable<Boolean> {
        return networkService.process(networkService.api.upsetGeoSecurityStatus(securitySettings))
                .map { it.isSuccess }

    }
}
