/*
 * Tracks whether the device has a usable network and which Wi-Fi network it is on, using
 * ConnectivityManager and WifiManager. onConnectionStateChanged is called from outside. It
 * recomputes CONNECTED or DISCONNECTED and, only when the value differs from the previous one,
 * pushes it to isNetworkConnectionAvailableSubject and every registered listener. Separately,
 * startScanningWifiNetworksChanges registers a Wi-Fi network callback whose events call
 * rescanWiFiNetworks, which refreshes WiFinetworkState and emits it on currentWifiNetworkSubject.
 * stopScanningWiFiNetworksChanges undoes that registration. The ConnectivityManager is looked up
 * lazily and kept.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.text.TextUtils

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Служба подключения для проверки подключения к интернету
 */
class ConnectionService(private val context: Context) {

    interface OnNetworkConnectionStateChangeListener {

        /**
         * A callback when the internet connection status changes
         * Обратный вызов при изменении состояния подключения к Интернету
         */
        fun onNetworkConnectionStateChanged(connectionState: ConnectionState)
    }

    data class WiFiNetworkState(
        var isAvailable: Boolean = false,
        var id: String = "",
        var name: String = ""
    )

    enum class ConnectionState {
        UNKNOWN,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Null entries are accepted and skipped when notifying. Because this is a set, adding the same
     * listener twice still notifies it once.
     */
    private val mListeners = mutableSetOf<OnNetworkConnectionStateChangeListener?>()

    private var connectivityManager: ConnectivityManager? = null

    /**
     * Starts as UNKNOWN, so the first onConnectionStateChanged call always emits, whichever of
     * CONNECTED or DISCONNECTED it finds.
     */
    var connectionState: ConnectionState = ConnectionState.UNKNOWN
        private set

    /**
     * BehaviorSubject replays the latest state to new subscribers, but it holds no value until the
     * first change.
     */
    val isNetworkConnectionAvailableSubject = BehaviorSubject.create<ConnectionState>()

    /**
     * PublishSubject: subscribers only see Wi-Fi states emitted after they subscribe.
     */
    val currentWifiNetworkSubject: PublishSubject<WiFiNetworkState> =
        PublishSubject.create()
    /**
     * Checked and set before registering, so repeated start calls register the callback once. Stop
     * clears it, so a later start registers again.
     */
    @Volatile
    private var isWiFiNetworkChangedCallbackRegistered: Boolean = false

    @Volatile
    var WiFinetworkState: WiFiNetworkState = WiFiNetworkState()
        private set

    fun addListener(listener: OnNetworkConnectionStateChangeListener?) {
        mListeners.add(listener)
    }

    fun removeListener(listener: OnNetworkConnectionStateChangeListener?) {
        mListeners.remove(listener)
    }

    /**
     * Called when there is a change in the connection status of the internet
     * Вызывается, когда есть изменение состояния соединения с Интернетом
     */
    fun onConnectionStateChanged() {

        val currentConn = if (isNetworkEnabled()) {
            ConnectionState.CONNECTED
        } else {
            ConnectionState.DISCONNECTED
        }

        if (connectionState != currentConn) {
            connectionState = currentConn
            isNetworkConnectionAvailableSubject.onNext(connectionState)
            for (l in mListeners) {
                l?.onNetworkConnectionStateChanged(connectionState)
            }
        }
    }

    /**
     * Checking the status of a network connection
     * Проверка состояния сетевого подключения
     */
    private fun isNetworkEnabled(): Boolean {
        // On API 23 and above, only the capabilities of the active network decide. Wi-Fi or
        // cellular transport counts as connected, while any other transport or no active network
        // counts as disconnected. Older versions fall back to NetworkInfo.isConnected.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val wifiConnectionAvailable = getConnectionManager()?.let {
                val wifiInfo = it.getNetworkCapabilities(getConnectionManager()?.activeNetwork)
                if (wifiInfo != null && (wifiInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                    return@let true
                }
                return@let false
            }
            if (wifiConnectionAvailable == true) return true

            val cellConnectionAvailable = getConnectionManager()?.let {
                val celInfo = it.getNetworkCapabilities(getConnectionManager()?.activeNetwork)
                if (celInfo != null && celInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return@let true
                }
                return@let false
            }
            if (cellConnectionAvailable == true) return true

            return false
        } else {
            return getConnectionManager()?.activeNetworkInfo?.isConnected ?: false
        }
    }

    /**
     * Does nothing if the system service is unavailable or the callback is already registered. The
     * request matches only networks with Wi-Fi transport.
     */
    fun startScanningWifiNetworksChanges() {
        getConnectionManager()?.let {
            if (!isWiFiNetworkChangedCallbackRegistered) {
                isWiFiNetworkChangedCallbackRegistered = true
                it.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build(),
                    callback
                )
            }
        }
    }

    fun stopScanningWiFiNetworksChanges() {
        if (isWiFiNetworkChangedCallbackRegistered) {
            isWiFiNetworkChangedCallbackRegistered = false
            getConnectionManager()?.unregisterNetworkCallback(callback)
        }
    }

    @Synchronized
    fun rescanWiFiNetworks() {
        WiFinetworkState = getCurrentWiFiNetworkData()

        currentWifiNetworkSubject.onNext(WiFinetworkState)
    }

    /**
     * onLinkPropertiesChanged only calls super and triggers no rescan; every other overridden
     * event rescans.
     */
    internal var callback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
            ) {
                super.onLinkPropertiesChanged(network, linkProperties)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                rescanWiFiNetworks()
            }

            override fun onUnavailable() {
                super.onUnavailable()
                rescanWiFiNetworks()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                rescanWiFiNetworks()
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                rescanWiFiNetworks()
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                rescanWiFiNetworks()
            }
        }

    /**
     * Builds a new state object on each call, so the result never shares an instance with the
     * previous WiFinetworkState.
     */
    fun getCurrentWiFiNetworkData(): WiFiNetworkState {
        val nwm = WiFiNetworkState()
        getConnectionManager()?.let {

            val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager

            // Returns the default state (not available, empty id and name) when no network is
            // active, Wi-Fi is off or Wi-Fi is not connected.
            if (!isNetworkEnabled() || !wifiManager.isWifiEnabled) {
                return nwm
            }

            // Wi-Fi may be enabled while another transport (e.g. cellular) is the active network.
            if (it.getNetworkCapabilities(it.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
                return nwm
            }
            val connectedWifi = wifiManager.connectionInfo
            val connectedSSID = connectedWifi.bssid
            // WifiInfo reports a UTF-8 SSID wrapped in quotes. The regex strips only a leading and
            // a trailing quote, so "Home" becomes Home while inner quotes stay.
            val connectedSSIDName =
                if (!TextUtils.isEmpty(connectedWifi.ssid)) connectedWifi.ssid.replace(
                    Regex("^\"|\"$"),
                    ""
                ) else ""
            nwm.name =
                if (!TextUtils.isEmpty(connectedSSIDName)) connectedSSIDName else ""
            // The id is the BSSID with every quote removed, not just the outer ones.
            nwm.id =
                if (!TextUtils.isEmpty(connectedSSID)) connectedSSID.replace("\"", "") else ""
            // Set whenever a network is active and Wi-Fi is connected.
            nwm.isAvailable = true
        }
        return nwm
    }

    /**
     * Fetched once from the application context and cached for later calls.
     */
    private fun getConnectionManager(): ConnectivityManager? {
        if (connectivityManager == null) {
            connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        return connectivityManager
    }
}
