/*
 * Backs a Wi-Fi security settings screen. It loads the restaurant's network security status,
 * follows the device's current Wi-Fi network and, for users with write permission, turns security
 * on or off, adds the current network and enables or disables single networks. State flows one
 * way: _securityStatus feeds _isSecurityEnabled and _wifiNetworks. Those two and _isEditEnabled
 * feed _availableNetworks, which with _currentNetworkLiveData feeds _currentNetworkMediator, and
 * the screen observes Event-wrapped maps of these. Each service call goes through
 * RxHelper.safeSubscribeIO with a success and an error subscriber and reports its progress on its
 * own LoadingState stream. A PermissionsChangedError retries the call when the refreshed
 * permissions still allow it. Network data is first loaded through update() or reload(), and
 * onCleared stops the scanning that updateNetworkState starts.
 */
package com.zaltador.mrtomato.ui.security.wifi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.ConnectionService
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle
import com.zaltador.mrtomato.ui.security.wifi.entity.RestaurantNetworkSecurityStatusViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.WiFiCurrentNetworkStateViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The session is the only source of services, permissions and the restaurant id used below.
 */
class WiFiSecuritySettingsViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Fired from update() when location services are off or permission is missing, so the screen
     * can react instead of the network data being loaded.
     */
    private val _onCheckLocationPermissionsAction = EventMutableLiveData<LocationStateBundle>()

    /**
     * Device's current network as mapped from the connection service, wrapped in Optional so a
     * null state can be stored; written only when the mapped value differs from the stored one.
     */
    private val _currentNetworkLiveData = MutableLiveData<Optional<WiFiCurrentNetworkStateViewEntity>>()

    /**
     * Progress of loadSecurityState; set to RUNNING before the request and to SUCCESS or ERROR
     * when it ends.
     */
    private val _securityStatusLoadingState = MutableLiveData<LoadingState>()

    /**
     * Progress of onSecurityStateChanged requests.
     */
    private val _securityStatusUpdatingState = MutableLiveData<LoadingState>()

    /**
     * Progress of addNetwork requests.
     */
    private val _addingNetworkLoadingState = MutableLiveData<LoadingState>()

    /**
     * Progress of onNetworkStateChanged requests.
     */
    private val _onNetworkStateChangeLoadingState = MutableLiveData<LoadingState>()

    /**
     * Last status loaded from the server; null when the server returned no status, which reads as
     * security off with no networks.
     */
    private val _securityStatus = MutableLiveData<RestaurantNetworkSecurityStatusViewEntity>()



    /**
     * Starts false and is set only by updatePermissions from the WiFiSecurity write permission; it
     * gates adding networks and the editable flag on each network.
     */
    private val _isEditEnabled = MutableLiveData<Boolean>(false)

    /**
     * Kept so each updateNetworkState run disposes the previous subscription before subscribing
     * again, leaving one listener on the network subject.
     */
    private var currentNetworkDisposable: Disposable? = null

    /**
     * Follows the loaded status, false when there is none. onSecurityStateChanged also writes it
     * directly, so it can differ from _securityStatus until the next load.
     */
    private val _isSecurityEnabled = MediatorLiveData<Boolean>().apply {
        addSource(_securityStatus) {
            value = _securityStatus.value?.isWiFiSecurityActive.orFalse()
        }
    }

    /**
     * Seeded from the loaded status; addNetwork and onNetworkStateChanged also overwrite it with
     * locally updated lists.
     */
    private val _wifiNetworks = MediatorLiveData<List<WifiNetworkStatusViewEntity>>().apply {

        addSource(_securityStatus) {
            value = _securityStatus.value?.wiFiNetworks.orEmpty()
        }
    }

    /**
     * Each source handler reads the current values of all three inputs, so whichever changes
     * first, the result matches the latest state.
     */
    private val _availableNetworks = MediatorLiveData<List<WifiNetworkStatusViewEntity>>().apply {

        addSource(_wifiNetworks) {
            value = updateNetworksList(
                    _wifiNetworks.value,
                    _isSecurityEnabled.value.orFalse(),
                    _isEditEnabled.value.orFalse())
        }

        addSource(_isSecurityEnabled) {
            value = updateNetworksList(
                    _wifiNetworks.value,
                    _isSecurityEnabled.value.orFalse(),
                    _isEditEnabled.value.orFalse())
        }

        addSource(_isEditEnabled) {
            value = updateNetworksList(
                    _wifiNetworks.value,
                    _isSecurityEnabled.value.orFalse(),
                    _isEditEnabled.value.orFalse())
        }
    }

    /**
     * Recomputed whenever any of its four inputs changes; holds an Optional with a null value
     * while security is off or no current network is known.
     */
    private val _currentNetworkMediator = MediatorLiveData<Optional<WiFiCurrentNetworkStateViewEntity>>().apply {

        addSource(_currentNetworkLiveData) {
            value = Optional(updateCurrentNetworkData(
                            _currentNetworkLiveData.value?.value,
                    _availableNetworks.value,
                    _isSecurityEnabled.value.orFalse(),
                    _isEditEnabled.value.orFalse())
            )
        }

        addSource(_availableNetworks) {
            value = Optional(updateCurrentNetworkData(
                            _currentNetworkLiveData.value?.value,
            _availableNetworks.value,
            _isSecurityEnabled.value.orFalse(),
            _isEditEnabled.value.orFalse())
            )
        }

        addSource(_isSecurityEnabled) {
            value = Optional(updateCurrentNetworkData(
                            _currentNetworkLiveData.value?.value,
                    _availableNetworks.value,
                    _isSecurityEnabled.value.orFalse(),
                    _isEditEnabled.value.orFalse())
            )
        }

        addSource(_isEditEnabled) {
            value = Optional(updateCurrentNetworkData(
                            _currentNetworkLiveData.value?.value,
                    _availableNetworks.value,
                    _isSecurityEnabled.value.orFalse(),
                    _isEditEnabled.value.orFalse())
            )
        }
    }

    /**
     * Fired by exit() for the screen to close itself.
     */
    private val _onExitAction = EventMutableLiveDataVoid()

    /**
     * Streams that describe state are wrapped with an extra true argument to Event, while the
     * loading-state streams use the single-argument form.
     */
    val onEditStateChangeEvent = _isEditEnabled.map { Event(it, true) }
    val onCheckPermissionsEvent = _onCheckLocationPermissionsAction.asEventLiveData()
    val onSecurityStatusLoadingStateEvent = _securityStatusLoadingState.map { Event(it) }
    val onSecurityStatusUpdatingStateEvent = _securityStatusUpdatingState.map { Event(it) }
    val onAddingNetworkLoadingStateEvent = _addingNetworkLoadingState.map { Event(it) }
    val onNetworkStateChangeLoadingStateEvent = _onNetworkStateChangeLoadingState.map { Event(it) }

    val onSecurityEnabledEvent = _isSecurityEnabled.map { Event(it, true) }
    val onCurrentNetworkChangedEvent = _currentNetworkMediator.map { Event(it, true) }
    val onAvailableNetworksChangeEvent = _availableNetworks.map { Event(it, true) }

    val onExitEvent = _onExitAction.asEventLiveData()
    /**
     * onActive runs each time the number of active observers goes from zero to one; setting the
     * value there delivers true again, which the screen can use as a refresh signal.
     */
    val updateEvent: LiveData<Boolean> = object : LiveData<Boolean>() {
        override fun onActive() {
            super.onActive()
            value = true
        }
    }

    /**
     * Permissions can change with the session, so the edit flag is recomputed and the derived
     * lists follow.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * The edit flag is refreshed first so the lists built from the later load already use the
     * current permission.
     */
    fun update(isLocationServicesEnabled: Boolean, isLocationPermissionsGranted: Boolean) {

        updatePermissions()

        if (isLocationServicesEnabled && isLocationPermissionsGranted) {
            updateNetworkState()
        } else {
            _onCheckLocationPermissionsAction.call(LocationStateBundle(isLocationServicesEnabled, isLocationPermissionsGranted))
        }

    }

    /**
     * False when permissions are null, have no WiFiSecurity entry or lack write access.
     */
    private fun updatePermissions() {
        _isEditEnabled.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.WiFiSecurity)?.canWrite.orFalse()
    }

    /**
     * Stops the scanning started in updateNetworkState when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        stopScanningNetworksChanges()
    }

    /**
     * A null list gives false, and a null networkId matches entries whose wifiId is also null.
     */
    private fun isNetworkContainsInList(networkId: String?, networks: List<WifiNetworkStatusViewEntity>?): Boolean {
        return networks?.any { it.wifiId == networkId } ?: false
    }

    /**
     * Repeats the load without checking permissions or location state, so it relies on update()
     * having passed those checks earlier.
     */
    fun reload() {
        updateNetworkState()
    }

    /**
     * Order: publish an immediate snapshot, replace the subscription, start scanning, ask for a
     * rescan, then load the server status.
     */
    private fun updateNetworkState() {

        val currentNetworkState = wiFiCurrentNetworkStateMapper.fromEntity(session.connectionService.getCurrentWiFiNetworkData())
        // Comparing before writing avoids a re-emission that would recompute every mediator and
        // fire the change events again.
        if (_currentNetworkLiveData.value?.value != currentNetworkState) {
            _currentNetworkLiveData.value = Optional(currentNetworkState)
        }

        currentNetworkDisposable?.dispose()
        session.connectionService.currentWifiNetworkSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ConnectionService.WiFiNetworkState> {
                    // Null states from the subject are ignored, so the last known network stays in
                    // place.
                    override fun accept(t: ConnectionService.WiFiNetworkState?) {
                        t?.let { networkState ->
                            val currentNetworkStateUpdated = wiFiCurrentNetworkStateMapper.fromEntity(networkState)
                            if (_currentNetworkLiveData.value?.value != currentNetworkStateUpdated) {
                                _currentNetworkLiveData.value = Optional(currentNetworkStateUpdated)
                            }
                        }
                    }
                })
                .also { currentNetworkDisposable = it }
                .unsubscribeOnDestroy()

        startScanningNetworksChanges()
        session.connectionService.rescanWiFiNetworks()
        loadSecurityState()
    }

    /**
     * Loads the status off the main thread; the success subscriber stores it and marks SUCCESS,
     * and the error subscriber marks ERROR unless it retries.
     */
    private fun loadSecurityState() {
        _securityStatusLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(session.securityService.getRestaurantNetworkSecurityStatus()
                .map { Optional(it.value?.let { status -> RestaurantNetworkSecurityStatusViewEntity.Mapper().fromEntity(status) }) },
                object :
                        RxHelper.RxSubscriber<Optional<RestaurantNetworkSecurityStatusViewEntity>> {

                    override fun func(data: Optional<RestaurantNetworkSecurityStatusViewEntity>) {

                        _securityStatus.value = data.value
                        _securityStatusLoadingState.value = LoadingState.SUCCESS
                    }
                },
                        object : RxHelper.RxSubscriber<Throwable> {
                            override fun func(error: Throwable) {
                                when (error) {
                                    is PermissionsChangedError -> {
                                        // The error carries the updated user info; if read access
                                        // remains the load simply runs again, otherwise it reports
                                        // a read denial.
                                        if (error.userInfo.permissions?.getUIPermission(Permissions.PermissionType.WiFiSecurity)?.canRead.orFalse()) {
                                            loadSecurityState()
                                        } else {
                                            _securityStatusLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                        }
                                    }
                                    is UnauthorizedError -> {
                                        // An unauthorized response is shown to the user as a
                                        // read-permission denial.
                                        _securityStatusLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                    }
                                    else -> _securityStatusLoadingState.value = LoadingState.ERROR(error)
                                }
                            }
                        })
                .unsubscribeOnDestroy()
    }

    /**
     * Example: security on, edit on, current id "A". If "A" is already in availableNetworks,
     * isAvailable is false; if it is missing, it is true. With edit off it is always false, and
     * with security off the result is null.
     */
    private fun updateCurrentNetworkData(currentNetworkData: WiFiCurrentNetworkStateViewEntity?,
                                         availableNetworks: List<WifiNetworkStatusViewEntity>?,
                                         isSecurityEnabled: Boolean,
                                         isEditEnabled: Boolean): WiFiCurrentNetworkStateViewEntity? {
        return if (isSecurityEnabled && currentNetworkData != null) {
            val currentNetworkName = currentNetworkData.name
            val currentNetworkId = currentNetworkData.id
            val isAvailable = isEditEnabled && !isNetworkContainsInList(currentNetworkData.id, availableNetworks)
            WiFiCurrentNetworkStateViewEntity(isAvailable, currentNetworkId, currentNetworkName)
        } else {
            null
        }
    }

    /**
     * Returns an empty list unless security is on. The HashMap decides the output order, so it
     * need not match the input order. Each kept entry is copied with isEditable set from the edit
     * flag.
     */
    private fun updateNetworksList(networks: List<WifiNetworkStatusViewEntity>?,
                                   isSecurityEnabled: Boolean,
                                   isEditEnabled: Boolean): List<WifiNetworkStatusViewEntity> {

        val result = mutableListOf<WifiNetworkStatusViewEntity>()

        if (isSecurityEnabled && networks != null) {
            // Keeps the first network per id and drops networks without an id
            val networksMap = hashMapOf<String?, WifiNetworkStatusViewEntity>()

            networks.forEach {
                if (networksMap.containsKey(it.wifiId).not()) {
                    if (it.wifiId != null) {
                        networksMap[it.wifiId] = it
                    }
                }
            }
            result.addAll(networksMap.values.map { it.copy(isEditable = isEditEnabled) })
        }

        return result.toList()
    }

    /**
     * Acts only when the requested state differs from the current one, so repeated toggles to the
     * same state send no request.
     */
    fun onSecurityStateChanged(enabled: Boolean) {
        if (_isSecurityEnabled.value.orFalse() != enabled) {

            _securityStatusUpdatingState.value = LoadingState.RUNNING
            RxHelper.safeSubscribeIO(session.securityService.updateRestaurantNetworkSecurity(session.sessionData.restId, enabled),
                    object : RxHelper.RxSubscriber<Optional<Boolean>> {
                        override fun func(data: Optional<Boolean>) {
                            // The stored state is the server's answer ANDed with the request.
                            // Enabling: server true gives true, and false or null gives false.
                            // Disabling always gives false.
                            _isSecurityEnabled.value = data.value.orFalse() and enabled
                            _securityStatusUpdatingState.value = LoadingState.SUCCESS
                        }
                    }, object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(error: Throwable) {
                            // Re-assigning the unchanged value re-emits it so a switch the user
                            // flipped returns to the stored state.
                            _isSecurityEnabled.value = _isSecurityEnabled.value
                            when (error) {
                                is PermissionsChangedError -> {

                                    val canWrite = error.userInfo.permissions?.getUIPermission(Permissions.PermissionType.WiFiSecurity)?.canWrite.orFalse()

                                    if (canWrite) {
                                        // Retries with the same request while the refreshed
                                        // permissions still allow writing.
                                        onSecurityStateChanged(enabled)
                                    } else {
                                        _securityStatusUpdatingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                                    }
                                }
                                is UnauthorizedError -> {
                                    // An unauthorized response is reported as a read denial, as in
                                    // the other calls.
                                    _securityStatusUpdatingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                }
                                else -> _securityStatusUpdatingState.value = LoadingState.ERROR(error)
                            }
                        }
                    })
                    .unsubscribeOnDestroy()
        }
    }

    /**
     * Acts only when the mediator holds a network marked available, that is when security is on,
     * editing is allowed and the current network is not yet in the list.
     */
    fun addCurrent() {
        _currentNetworkMediator.value?.value?.takeIf { it.isAvailable }?.apply {
            val networkData: WifiNetworkStatusViewEntity = WifiNetworkStatusViewEntity(
                    wifiId = id,
                    name = name,
                    restaurantId = session.sessionData.restId,
                    isActive = true)

            addNetwork(networkData)
        }
    }

    /**
     * On a true result the network is appended locally instead of reloading the status. A false or
     * null result still ends in SUCCESS with the list unchanged.
     */
    private fun addNetwork(networkData: WifiNetworkStatusViewEntity) {
        _addingNetworkLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(session.securityService.addNetworkSecurityWiFiNetwork(wiFiNetworkStateMapper.toEntity(networkData)),
                object : RxHelper.RxSubscriber<Optional<Boolean>> {
                    override fun func(data: Optional<Boolean>) {
                        if (data.value.orFalse()) {
                            val newList = _wifiNetworks.value?.toMutableList() ?: mutableListOf()
                            newList.add(networkData)
                            // This write flows through _availableNetworks into
                            // _currentNetworkMediator, so the added network stops counting as
                            // available.
                            _wifiNetworks.value = newList.toList()
                        }
                        _addingNetworkLoadingState.value = LoadingState.SUCCESS
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(error: Throwable) {
                        when (error) {
                            is PermissionsChangedError -> {

                                val canWrite = error.userInfo.permissions?.getUIPermission(Permissions.PermissionType.WiFiSecurity)?.canWrite.orFalse()

                                if (canWrite) {
                                    addNetwork(networkData)
                                } else {
                                    _addingNetworkLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                                }
                            }
                            is UnauthorizedError -> {
                                _addingNetworkLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                            }
                            else -> _addingNetworkLoadingState.value = LoadingState.ERROR(error)
                        }
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * No request is made when the network is already in the requested state or has no wifiId.
     */
    fun onNetworkStateChanged(enabled: Boolean, networkData: WifiNetworkStatusViewEntity) {

        if (networkData.isActive == enabled) {
            return
        }

        networkData.wifiId?.let { networkId ->

            _onNetworkStateChangeLoadingState.value = LoadingState.RUNNING
            RxHelper.safeSubscribeIO(session.securityService.updateNetworkSecurityWiFiStatus(networkData.restaurantId, networkId, enabled),
                object : RxHelper.RxSubscriber<Optional<Boolean>> {
                    override fun func(data: Optional<Boolean>) {
                        if (data.value.orFalse()) {
                            // The new list is built from the available list and written back as
                            // the source list. updateNetworksList then copies it again with the
                            // current editable flag.
                            _availableNetworks.value?.let {
                                _wifiNetworks.value = it.map {
                                    if (it.wifiId == networkId) {
                                        it.copy(isActive = enabled)
                                    } else {
                                        it
                                    }
                                }
                            }
                        }
                        _onNetworkStateChangeLoadingState.value = LoadingState.SUCCESS
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(error: Throwable) {
                        // Re-emitting the last good list returns the switch for this network to
                        // its stored state before the error is reported.
                        _wifiNetworks.value = _availableNetworks.value
                        when (error) {
                            is PermissionsChangedError -> {

                                val canRead = error.userInfo.permissions?.getUIPermission(Permissions.PermissionType.WiFiSecurity)?.canRead.orFalse()
                                val canWrite = error.userInfo.permissions?.getUIPermission(Permissions.PermissionType.WiFiSecurity)?.canWrite.orFalse()

                                // With write access the same change is retried. Without it, the
                                // error is a write denial if read access remains and a read denial
                                // otherwise.
                                if (canWrite) {
                                    onNetworkStateChanged(enabled, networkData)
                                } else {
                                    if (canRead) {
                                        _onNetworkStateChangeLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                                    } else {
                                        _onNetworkStateChangeLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                    }
                                }
                            }
                            is UnauthorizedError -> {
                                _onNetworkStateChangeLoadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                            }
                            else -> _onNetworkStateChangeLoadingState.value = LoadingState.ERROR(error)
                        }
                    }
                })
                .unsubscribeOnDestroy()
        }
    }

    /**
     * Paired with stopScanningNetworksChanges in onCleared.
     */
    private fun startScanningNetworksChanges() {
        session.connectionService.startScanningWifiNetworksChanges()
    }

    private fun stopScanningNetworksChanges() {
        session.connectionService.stopScanningWiFiNetworksChanges()
    }

    fun exit() {
        _onExitAction.call()
    }

    companion object {
        /**
         * Stateless mappers shared by every instance of this view model.
         */
        private val wiFiCurrentNetworkStateMapper = WiFiCurrentNetworkStateViewEntity.Mapper()
        private val wiFiNetworkStateMapper = WifiNetworkStatusViewEntity.Mapper()
    }

}
