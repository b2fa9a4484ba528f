/*
 * Drives a dialog shown when location-based access is blocked. It tracks whether location services
 * and the location permission are on, resolves an address for the security point's coordinates,
 * and asks the session for user info to learn whether access is now allowed. The screen reports
 * device state through update(). Once both are on, location fixes feed a debounced pipeline whose
 * successful user-info request emits a true result. A GeoSecurityApiError carrying a status
 * replaces the saved security status, which rebuilds the address and map-bounds mediators, and a
 * RUNNING loading state stops a second request of the same kind from starting.
 */
package com.zaltador.mrtomato.ui.security.dialog.location_disabled

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.errors.GeoSecurityApiError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.geolocation.GeoLocationService
import com.zaltador.mrtomato.model.geolocation.LocationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle
import com.zaltador.mrtomato.ui.security.dialog.location_disabled.entity.CoordinatesWithRadiusBounds
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressWithCoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RadiusViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Built from the session, which supplies user info, geolocation and the app locale, and from a
 * SavedStateHandle, which carries the security status the dialog opens with.
 */
class GeoSecurityLocationDisabledViewModel(
        session: Session,
        handle: SavedStateHandle)
    : BaseSessionViewModel(session) {

    /**
     * Stored in the SavedStateHandle under this key, so it survives state restoration. It stays
     * null if the caller supplied nothing, in which case update() goes through updateSecurityState
     * instead of address lookup.
     */
    private val _securityStatus =
            handle.getLiveData<RestaurantGeoSecurityStatusViewEntity>("KEY_SECURITY_STATUS")
    /**
     * Receives every non-null location fix from onLocationListener; the init pipeline filters and
     * throttles it before checking availability.
     */
    private val _onLocationChangeSubject = PublishSubject.create<CoordinatesViewEntity>()
    /**
     * Fired by updateState, which runs after a failed availability check, a retry, an address
     * lookup or an active security status.
     */
    private val _onUpdateLocationPermissionsAction = EventMutableLiveDataVoid()
    private val _isLocationServicesEnabled = MutableLiveData<Boolean>()
    private val _isLocationPermissionsGranted = MutableLiveData<Boolean>()
    private val _currentLocationCoordinates = MutableLiveData<CoordinatesViewEntity?>()
    private val _selectedAddressWithCoordinates = MutableLiveData<AddressWithCoordinatesViewEntity?>()
    /**
     * Guards updateSecurityState: while it is RUNNING, further calls return without starting
     * another user-info request.
     */
    private val _updatingSecuritySate = MutableLiveData<LoadingState>()
    private val _onEnableLocationServicesAction = EventMutableLiveDataVoid()
    private val _onCheckLocationPermissionsAction = EventMutableLiveDataVoid()
    /**
     * Guards updateSelectedAddressByCoordinates in the same way, so only one reverse-geocoding
     * request runs at a time.
     */
    private val _addressLoadingState = MutableLiveData<LoadingState>()
    /**
     * Shared by checkAvailability and the init location pipeline, although only checkAvailability
     * checks it for RUNNING before starting.
     */
    private val _checkingAvailabilityState = MutableLiveData<LoadingState>()


    private val _isMapReady = MutableLiveData(false)

    /**
     * Carries true after a successful user-info request or an inactive security status. It carries
     * false from a failed onApply check or from onDismiss.
     */
    private val _onResultAction =
            EventMutableLiveData<Boolean>()

    /**
     * Either source rebuilds the bundle from both current values, with unset values read as false.
     * Because update() sets services first and permissions second, a call can emit an intermediate
     * bundle such as (true, false) before the final (true, true).
     */
    private val _locationState = MediatorLiveData<LocationStateBundle>().apply {
        addSource(_isLocationServicesEnabled.distinctUntilChanged()) {
            value =
                    LocationStateBundle(
                            _isLocationServicesEnabled.value.orFalse(),
                            _isLocationPermissionsGranted.value.orFalse())
        }
        addSource(_isLocationPermissionsGranted.distinctUntilChanged()) {
            value =
                    LocationStateBundle(
                            _isLocationServicesEnabled.value.orFalse(),
                            _isLocationPermissionsGranted.value.orFalse())
        }
    }

    /**
     * The name comes from the reverse-geocoded address, while radius and coordinates always come
     * from the security status. A change to either source rebuilds the result.
     */
    private val _selectedAddressMediator = MediatorLiveData<Optional<AddressViewEntity>>().apply {
        addSource(_securityStatus) {
            value =
                    buildAddress(
                            _selectedAddressWithCoordinates.value,
                            _securityStatus.value?.radius,
                            _securityStatus.value?.coordinates)
        }

        addSource(_selectedAddressWithCoordinates) {
            value =
                    buildAddress(
                            _selectedAddressWithCoordinates.value,
                            _securityStatus.value?.radius,
                            _securityStatus.value?.coordinates)
        }
    }

    /**
     * Recomputed when the built address or the device position changes. When any input is missing,
     * buildBounds wraps null, and this mediator is set from that wrapper's value.
     */
    private val _boundsMediator = MediatorLiveData<CoordinatesWithRadiusBounds>().apply {
        addSource(_selectedAddressMediator.distinctUntilChanged()) {
                value =
                        buildBounds(
                                _selectedAddressMediator.value?.value?.radius,
                                _selectedAddressMediator.value?.value?.coordinates,
                                _currentLocationCoordinates.value).value
        }
        addSource(_currentLocationCoordinates.distinctUntilChanged()) {
            value =
                    buildBounds(
                            _selectedAddressMediator.value?.value?.radius,
                            _selectedAddressMediator.value?.value?.coordinates,
                            _currentLocationCoordinates.value).value
        }
    }

    /**
     * distinctUntilChanged drops bundles equal to the previous one, so the intermediate emissions
     * from update() don't repeat the same state.
     */
    val onLocationStateEvent =
            _locationState
                    .distinctUntilChanged()
                    .map { Event(it, true) }

    val onUpdatePermissionsEvent =
            _onUpdateLocationPermissionsAction.asEventLiveData()

    val onEnableLocationServices =
            _onEnableLocationServicesAction.asEventLiveData()

    val onCheckPermissionsEvent =
            _onCheckLocationPermissionsAction.asEventLiveData()

    val onUpdatingSecurityStateEvent =
            _updatingSecuritySate
                    .map { Event(it) }

    val onAddressLoadingStateEvent =
            _addressLoadingState
                    .map { Event(it) }

    val onAddressUpdatedEvent =
            _selectedAddressMediator
                    .map { Event(it, true) }

    val onBoundsUpdatedEvent =
            _boundsMediator
                    .map { Event(it, true) }

    val onCheckingAvailabilityEvent =
            _checkingAvailabilityState.map { Event(it) }

    val onResultEvent =
            _onResultAction.asEventLiveData()

    /**
     * debounce(300 ms) passes only the last of a burst of fixes, and identical or empty
     * coordinates are skipped. switchMap drops an in-flight user-info request when a newer
     * position arrives. Inner errors are reported and replaced by an empty stream, so the outer
     * subscription keeps handling later fixes.
     */
    init {
        // Once the location settles, re-check whether access is allowed from there
        val disposable = _onLocationChangeSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter { !it.isEmpty() }
                .switchMap {
                    // debounce emits on its own scheduler rather than the main thread, so the
                    // state is posted instead of being set directly.
                    _checkingAvailabilityState.postValue(LoadingState.RUNNING)
                    session.getUserInfo()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { e -> onAvailabilityCheckFailed(e) }
                            .onErrorResumeNext(Observable.empty())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs for each user-info emission that gets through, so every settled
                    // position that passes the check emits a true result.
                    _checkingAvailabilityState.value = LoadingState.SUCCESS
                    _onResultAction.call(true)
                }, { e -> onAvailabilityCheckFailed(e) })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Shared by the location pipeline's error paths. It records the error, adopts the server's
     * security status when the error carries one, and then asks the screen to refresh permissions.
     */
    private fun onAvailabilityCheckFailed(e: Throwable) {
        _checkingAvailabilityState.value = LoadingState.ERROR(e)
        if (e is GeoSecurityApiError) {
            e.status?.let {
                _securityStatus.value = RestaurantGeoSecurityStatusViewEntity.Mapper().fromEntity(it)
            }
        }
        updateState()
    }

    /**
     * All three parts are required. For example, a resolved name of "" or a status without a
     * radius yields Optional(null), which clears the shown address.
     */
    private fun buildAddress(
            selectedAddress: AddressWithCoordinatesViewEntity?,
            selectedRadius: RadiusViewEntity?,
            selectedCoordinates: CoordinatesViewEntity?
    ): Optional<AddressViewEntity> {

        val addressName = selectedAddress?.name

        return if (!addressName.isNullOrEmpty() && selectedRadius != null && selectedCoordinates != null)
            Optional(
            AddressViewEntity(
                    name = addressName,
                    radius = selectedRadius,
                    coordinates = selectedCoordinates
            )) else Optional(null)
    }

    /**
     * Pairs the security point with the device position in one coordinate list, with the single
     * security radius, so the map can fit both. If any of the three inputs is null, the result is
     * Optional(null).
     */
    private fun buildBounds(
            selectedRadius: RadiusViewEntity?,
            selectedCoordinates: CoordinatesViewEntity?,
            currentCoordinates: CoordinatesViewEntity?
    ) : Optional<CoordinatesWithRadiusBounds> {

        return if (selectedRadius != null && selectedCoordinates != null && currentCoordinates != null)
            Optional(CoordinatesWithRadiusBounds(
                    coordinatesList = listOf(selectedCoordinates, currentCoordinates),
                    radiusList = listOf(selectedRadius)
            )) else Optional(null)
    }

    private fun updateState() {
        _onUpdateLocationPermissionsAction.call()
    }

    /**
     * Called by the screen with the current device state. Only when both flags are true does it
     * start location updates and either refresh the address or, when no security status exists
     * yet, fetch one through updateSecurityState.
     */
    fun update(isLocationServicesEnabled: Boolean, isLocationPermissionsGranted: Boolean) {
        _isLocationServicesEnabled.value = isLocationServicesEnabled
        _isLocationPermissionsGranted.value = isLocationPermissionsGranted
        if (isLocationServicesEnabled && isLocationPermissionsGranted) {
            subscribeToLocationChanges()
            _securityStatus.value?.let { status ->
                val securityCoordinates = status.coordinates
                val selectedAddress = _selectedAddressWithCoordinates.value?.name
                val selectedCoordinates = _selectedAddressWithCoordinates.value?.coordinates
                // The address is looked up again when it is missing or was resolved for other
                // coordinates, for example after a GeoSecurityApiError replaced the status with a
                // new point.
                if (selectedCoordinates != securityCoordinates || selectedAddress.isNullOrEmpty())
                    updateSelectedAddressByCoordinates(securityCoordinates) {
                        // May set null when no address was found, which makes buildAddress emit
                        // Optional(null).
                        _selectedAddressWithCoordinates.value = it
                        updateState()
                    }
            } ?: updateSecurityState()
        }
    }

    private fun updateSelectedAddressByCoordinates(
            coordinates: CoordinatesViewEntity,
            callback: (AddressWithCoordinatesViewEntity?) -> Unit) {
        // The callback only runs on success; on error the state becomes ERROR and the selected
        // address is left unchanged.
        if (_addressLoadingState.value?.status != LoadingState.Status.RUNNING) {
            _addressLoadingState.value = LoadingState.RUNNING
            val disposable =
                    RxHelper.safeSubscribeIO(getAddressByCoordinates(coordinates),
                            object: RxHelper.RxSubscriber<Optional<AddressWithCoordinatesViewEntity>> {
                                override fun func(value: Optional<AddressWithCoordinatesViewEntity>) {
                                    _addressLoadingState.value = LoadingState.SUCCESS
                                    callback(value.value)
                                }
                            },
                            object: RxHelper.RxSubscriber<Throwable> {
                                override fun func(value: Throwable) {
                                    _addressLoadingState.value = LoadingState.ERROR(value)
                                }
                            })
            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * Reverse-geocodes using the app's locale. The result keeps the requested coordinates rather
     * than any returned by the service, so a later comparison against the status coordinates in
     * update() matches exactly.
     */
    private fun getAddressByCoordinates(coordinates: CoordinatesViewEntity)
            : Observable<Optional<AddressWithCoordinatesViewEntity>> {

        return session
                .geoLocationService
                .getAddressByCoordinates(
                        latitude = coordinates.latitude,
                        longitude = coordinates.longitude,
                        locale = Locale(session.localeService.getAppLocale()))
                .map {
                    Optional(
                            it.value?.let {
                                AddressWithCoordinatesViewEntity(
                                        name = it.name,
                                        coordinates = CoordinatesViewEntity(
                                                latitude = coordinates.latitude,
                                                longitude = coordinates.longitude)
                                )
                            }
                    )
                }
    }

    /**
     * A plain user-info success means access is allowed, so the result is true. A
     * GeoSecurityApiError counts as an answer rather than a failure: its status replaces the saved
     * one, and an active status re-checks permissions while an inactive one ends with true. Any
     * other error leaves the state at ERROR.
     */
    private fun updateSecurityState() {
        if (_updatingSecuritySate.value?.status != LoadingState.Status.RUNNING) {
            _updatingSecuritySate.value = LoadingState.RUNNING
            val disposable =
                    RxHelper.safeSubscribeIO(session.getUserInfo(),
                            object: RxHelper.RxSubscriber<Optional<UserInfo>> {
                                override fun func(value: Optional<UserInfo>) {
                                    _updatingSecuritySate.value = LoadingState.SUCCESS
                                    _onResultAction.call(true)
                                }
                            },
                            object: RxHelper.RxSubscriber<Throwable> {
                                override fun func(value: Throwable) {
                                    if (value is GeoSecurityApiError) {
                                        _updatingSecuritySate.value = LoadingState.SUCCESS
                                        value.status?.let {
                                            _securityStatus.value = RestaurantGeoSecurityStatusViewEntity.Mapper().fromEntity(it)
                                            _securityStatus.value?.let { status ->
                                                if (status.isActive) {
                                                    updateState()
                                                } else {
                                                    _onResultAction.call(true)
                                                }
                                            }
                                        }
                                    } else {
                                        _updatingSecuritySate.value = LoadingState.ERROR(value)
                                    }
                                }
                            })
            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * Reports through action: true when user info loads, false on any error. If a check is already
     * RUNNING, action is never called.
     */
    private fun checkAvailability(action: (Boolean) -> Unit) {
        if (_checkingAvailabilityState.value?.status != LoadingState.Status.RUNNING) {
            _checkingAvailabilityState.value = LoadingState.RUNNING
            val disposable =
                    RxHelper.safeSubscribeIO(session.getUserInfo(),
                            object: RxHelper.RxSubscriber<Optional<UserInfo>> {
                                override fun func(value: Optional<UserInfo>) {
                                    _checkingAvailabilityState.value = LoadingState.SUCCESS
                                    action(true)
                                }
                            },
                            object: RxHelper.RxSubscriber<Throwable> {
                                override fun func(value: Throwable) {
                                    _checkingAvailabilityState.value = LoadingState.ERROR(value)
                                    action(false)
                                }
                            })
            unsubscribeOnDestroy(disposable)
        }
    }

    fun onMapReady() {
        _isMapReady.value = true
    }

    /**
     * Checks run in order: location services first, then permission, and only then the server
     * availability check, whose outcome becomes the result.
     */
    fun onApply() {
        if (!_isLocationServicesEnabled.value.orFalse()) _onEnableLocationServicesAction.call()
        else if (!_isLocationPermissionsGranted.value.orFalse()) _onCheckLocationPermissionsAction.call()
        else checkAvailability {
            _onResultAction.call(it)
        }
    }

    fun onRetry() {
        updateState()
    }

    private fun subscribeToLocationChanges() {
        session.geoLocationService.subscribeToLocationChanges(onLocationListener)
    }

    /**
     * Sends false only when the last result event did not hold true, so dismissing after a
     * successful result does not overwrite it.
     */
    fun onDismiss() {
        if (!_onResultAction.value?.peekContent().orFalse()) _onResultAction.call(false)
    }

    /**
     * Null locations are ignored. Each fix updates the device position used for the map bounds and
     * feeds the debounced availability pipeline.
     */
    private val onLocationListener = object : GeoLocationService.OnLocationListener {
        override fun onLocationChanged(location: LocationEntity?) {
            location?.let { l ->
                CoordinatesViewEntity(
                        latitude = l.latitude,
                        longitude = l.longitude).let {
                    _currentLocationCoordinates.value = it
                    _onLocationChangeSubject.onNext(it)
                }
            }
        }

        // Without location updates, falls back to asking the server for the current security
        // state.
        override fun onFailedToGetLocationUpdates(throwable: Throwable) {
            updateSecurityState()
        }
    }

    /**
     * Unregisters the listener so the geolocation service no longer calls back into this view
     * model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        session.geoLocationService.unsubscribeFromLocationChanges(onLocationListener)
    }
}
