/*
 * Runs the network-blocked dialog: it tracks whether location services are on and permission is
 * granted, and when both are, it loads the user info through the session. A NetworkBlockedError
 * stores the returned security status in the SavedStateHandle, and its active networks become the
 * list that is shown. A Wi-Fi subscription opened in init sends a true result once the current
 * network matches one of those networks. Wi-Fi scanning starts in init and stops in onCleared.
 */
package com.zaltador.mrtomato.ui.security.dialog.networ_blocked_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.errors.NetworkBlockedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle
import com.zaltador.mrtomato.ui.security.wifi.entity.RestaurantNetworkSecurityStatusViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.WiFiCurrentNetworkStateViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NetworkBlockedViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /*
     * Location Changed Section.
     * These values updates by listen pushes of status changes, while be explicit "update()" method call
     * Setup of livedata to react only on the all changes of sources, not parallel or single source updates.
     */

    private val _isLocationServicesEnabled = MutableLiveData<Boolean>()
    /**
     * Both location flags start with no value, so no location state is emitted until update() has
     * set each of them at least once.
     */
    private val _isLocationPermissionsGranted = MutableLiveData<Boolean>()

    /*
     * Loading State Section
     */
    private val _onLoadingStateEvent = MutableLiveData<LoadingState>()

    /*
     * Actions
     */
    private val _onEnableLocationServicesAction = EventMutableLiveDataVoid()
    private val _onEnableLocationPermissionsAction = EventMutableLiveDataVoid()
    /**
     * Receives true when the user info loads or the device joins a listed network, and false from
     * onClose or onDismiss.
     */
    private val _onResultAction = EventMutableLiveData<Boolean>()

    /*
     * View State Section
     * These values generates and used only for View Rendering
     */
    private val _securityStatus = handle.getLiveData<RestaurantNetworkSecurityStatusViewEntity?>("KEY_SECURITY_STATUS")
    /**
     * The list is rebuilt from scratch on each security status change, and a null status gives an
     * empty list. Inactive networks and networks with a null wifiId are dropped, and duplicates
     * keep the first entry per wifiId. For example, A(id 1, active), B(id 1, active), C(null id)
     * and D(id 2, inactive) give [A]. The values come out of a HashMap, so the server's order is
     * not kept.
     */
    private val _availableNetworks = MediatorLiveData<MutableList<WifiNetworkStatusViewEntity>>().apply {
        this.addSource(_securityStatus) { security ->
            this.value = mutableListOf<WifiNetworkStatusViewEntity>().also { list ->
                security?.wiFiNetworks?.also { networks ->
                    networks
                        .filter { network -> network.isActive && network.wifiId != null }
                        .distinctBy { network -> network.wifiId }
                        .associateBy { network -> network.wifiId }
                        .toMap(hashMapOf())
                        .also { map -> list.addAll(map.values) }
                }
            }
        }
    }
    /**
     * Either source rebuilds the bundle from the current values of both, but only once both are
     * non-null. Because update() sets services first, the first call emits only after the
     * permission flag is set.
     */
    private val _locationState = MediatorLiveData<LocationStateBundle>().apply {
        // Add Location Enabled State
        this.addSource(_isLocationServicesEnabled) { isServicesEnabled ->
            if (_isLocationServicesEnabled.value != null && _isLocationPermissionsGranted.value != null) {
                this.value =
                    LocationStateBundle(
                        _isLocationServicesEnabled.value.orFalse(),
                        _isLocationPermissionsGranted.value.orFalse()
                    )
            }
        }
        // Add Location Permission Granted State
        this.addSource(_isLocationPermissionsGranted) { isPermissionGranted ->
            if (_isLocationServicesEnabled.value != null && _isLocationPermissionsGranted.value != null) {
                this.value =
                    LocationStateBundle(
                        _isLocationServicesEnabled.value.orFalse(),
                        _isLocationPermissionsGranted.value.orFalse()
                    )
            }
        }
    }
    /**
     * distinctUntilChanged drops bundles that are equal to the previous one, so repeated update()
     * calls with the same flags do not emit again.
     */
    val onLocationStateEvent: LiveData<Event<LocationStateBundle>> =
        _locationState.distinctUntilChanged().map { Event(it, true) }

    /*
     * Modifier Section
     */
    val onEnableLocationServices: EventLiveDataVoid = _onEnableLocationServicesAction.asEventLiveData()
    val onCheckPermissionsEvent: EventLiveDataVoid = _onEnableLocationPermissionsAction.asEventLiveData()
    val onLoadingStateChangedEvent: LiveData<Event<LoadingState>> =
        _onLoadingStateEvent.map { Event(it) }
    val onResultEvent: EventLiveData<Boolean> = _onResultAction.asEventLiveData()

    /*
     * View State
     * This data fills by the "update()" method call (by Location changed push's)
     */
    val onNetworksChangedEvent: LiveData<Event<MutableList<WifiNetworkStatusViewEntity>>> =
        _availableNetworks.map { Event(it, true) }

    /**
     * Null network states are ignored. A match compares the mapped network id with each listed
     * wifiId, and an empty or missing list never matches.
     */
    init {
        session.connectionService.currentWifiNetworkSubject
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { wiFiCurrentNetworkState ->
                wiFiCurrentNetworkState
                    ?.also { wifiState ->
                        val currentNetwork = WiFiCurrentNetworkStateViewEntity.Mapper().fromEntity(wifiState)
                        if (_availableNetworks.value?.any { network -> network.wifiId == currentNetwork.id }.orFalse()) {
                            _onResultAction.call(true)
                        }
                    }
            }
            .also { subscription ->
                this.unsubscribeOnDestroy(subscription)
                // Rescan and change scanning are started only after the subscription exists and is
                // registered for disposal.
                session.connectionService.rescanWiFiNetworks()
                session.connectionService.startScanningWifiNetworksChanges()
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the change scanning that init started.
        session.connectionService.stopScanningWiFiNetworksChanges()
    }

    private fun reload() {
        // Both the success and error paths reset the state to SUCCESS, so the RUNNING state never
        // stays on.
        _onLoadingStateEvent.value = LoadingState.RUNNING
        RxHelper
            .safeSubscribeIO(session.getUserInfo(),
                RxHelper.RxSubscriber<Optional<UserInfo>> { _ ->
                    _onLoadingStateEvent.value = LoadingState.SUCCESS
                    _onResultAction.call(true)
                },
                RxHelper.RxSubscriber<Throwable> { e ->
                    if (e is NetworkBlockedError) {
                        // A NetworkBlockedError with a null status sets the status to null, which
                        // clears the network list. Other errors leave the current status and list
                        // unchanged.
                        _securityStatus.value = e.status?.let { status ->
                            RestaurantNetworkSecurityStatusViewEntity.Mapper().fromEntity(status)
                        }
                    }
                    _onLoadingStateEvent.value = LoadingState.SUCCESS
                })
            .also { subscription -> this.unsubscribeOnDestroy(subscription) }
    }

    /**
     * External Action
     */
    fun update(isLocationServicesEnabled: Boolean, isLocationPermissionsGranted: Boolean) {
        this._isLocationServicesEnabled.value = isLocationServicesEnabled
        this._isLocationPermissionsGranted.value = isLocationPermissionsGranted
        // Loading runs only when both flags are true. Otherwise only the location state changes.
        if (isLocationServicesEnabled && isLocationPermissionsGranted) {
            reload()
        }
    }

    fun onApply() {
        // Does nothing until a location state has been emitted. If services are off, that prompt
        // wins even when permission is also missing. If services are on, the permission check is
        // requested even if permission is already granted.
        this._locationState.value?.also { state ->
            if (!state.isLocationServicesEnabled) {
                _onEnableLocationServicesAction.call()
            } else {
                _onEnableLocationPermissionsAction.call()
            }
        }
    }

    fun onDismiss() {
        // A true result that was already sent is not replaced by false when the dialog is
        // dismissed afterwards.
        if (!_onResultAction.value?.peekContent().orFalse()) {
            _onResultAction.call(false)
        }
    }

    fun onClose() {
        // Unlike onDismiss, this always sends false.
        _onResultAction.call(false)
    }

}
