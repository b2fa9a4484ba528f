/*
 * Manages a screen that shows and edits a restaurant's geo-security settings: an on/off flag, a
 * centre point and a radius. Settings are loaded from and saved to the session's security service,
 * and coordinates are reverse-geocoded into address names. Two parallel sets of values are kept.
 * The "selected" values are what gets saved, and the "search" values are picked through a text
 * query or the map; confirming copies the search values into the selection and saves.
 * MediatorLiveData objects combine several inputs into address and query-result outputs, and
 * RxJava subjects debounce location, query and map input by 300 ms before writing LiveData on the
 * main thread. Many steps end in updateState, which fires the permission-check event, so the view
 * can call update() again with fresh location-service and permission flags.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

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
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.geolocation.GeoLocationService
import com.zaltador.mrtomato.model.geolocation.LocationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressWithCoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlaceViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlacesSearchItemPresentationEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RadiusViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orTrue

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements OnLocationListener so subscribeToLocationChanges can register this instance with the
 * session's geolocation service; onCleared unregisters it.
 */
class GeoSecuritySettingsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session), GeoLocationService.OnLocationListener {

    /**
     * Screen modes. Only QUERYING lets the query mediator push snapshots. SEARCHING_ON_MAP is
     * entered when map coordinates, a picked place or the current-location shortcut arrive. onBack
     * and onConfirmAddress return to DEFAULT.
     */
    enum class State {
        DEFAULT,
        QUERYING,
        SEARCHING_ON_MAP
    }

    // region UI updates
    private val _stateLiveData = MutableLiveData(State.DEFAULT)

    /**
     * Load state of the saved settings. While RUNNING, updateSecurityState starts no second load.
     */
    private val _updatingSecuritySate = MutableLiveData<LoadingState>()
    /**
     * Save state. While RUNNING, onSaveSecuritySettings ignores further requests, so edits made
     * during a running save are not queued.
     */
    private val _savingSecuritySate = MutableLiveData<LoadingState>()

    /**
     * Last settings confirmed by the server. It is null until a load returns a value. update()
     * uses null to choose loading over resolving addresses, and failed saves restore the switch
     * from its isActive.
     */
    private val _restaurantSecurityState = MutableLiveData<RestaurantGeoSecurityStatusViewEntity>()
    // endregion

    // region ==== Current Location ===
    private val _onLocationChangeSubject = PublishSubject.create<CoordinatesViewEntity>()
    /**
     * Latest device position, posted from onLocationChanged. It is the fallback centre when
     * nothing is selected or when geo-security is switched on.
     */
    private val _currentLocationCoordinates = MutableLiveData<CoordinatesViewEntity>()
    private val _addressLoadingState = MutableLiveData<LoadingState>()
    private val _isLocationServicesEnabled = MutableLiveData<Boolean>()
    private val _isLocationPermissionsGranted = MutableLiveData<Boolean>()
    /**
     * Each call emits through onCheckPermissionsEvent; update() is the entry point that takes the
     * resulting location-service and permission flags.
     */
    private val _onCheckLocationPermissionsAction = EventMutableLiveDataVoid()

    // endregion

    // region ==== Selected Place ====
    internal val _isEditEnabled = MutableLiveData(false)
    /**
     * Edits to this flag feed both address mediators, so the shown addresses disappear as soon as
     * it turns false.
     */
    internal val _isGeoSecurityEnabled = MutableLiveData(false)
    /**
     * The address name together with the coordinates it was resolved for.
     * updateSelectedLocationData compares those coordinates with _selectedCoordinates to decide
     * whether to geocode again.
     */
    internal val _selectedAddressWithCoordinates = MutableLiveData<AddressWithCoordinatesViewEntity>()
    /**
     * Starts as a default RadiusViewEntity and is reset to one whenever inactive settings are
     * saved or loaded.
     */
    internal val _selectedRadius = MutableLiveData(RadiusViewEntity())
    internal val _selectedCoordinates = MutableLiveData<CoordinatesViewEntity>()
    /**
     * Holds an address only while geo-security is on, the name is non-empty, and radius and
     * coordinates exist; otherwise it holds Optional(null).
     */
    private val _selectedAddressMediator = MediatorLiveData<Optional<AddressViewEntity>>()
    // endregion

    // region ==== Query places ====
    private val _querySubject = PublishSubject.create<String>()
    /**
     * Carries snapshots of the query inputs. They are debounced and turned into a DataState on an
     * io thread.
     */
    private val _queryUpdateSubject = PublishSubject.create<SearchDataBundle>()
    private val _queryValueLiveData = MutableLiveData<String>()
    private val _queryLoadingState = MutableLiveData<LoadingState>()
    private val _placesSearchData = MutableLiveData<List<PlaceViewEntity>>()
    /**
     * Its four sources only push snapshots; its value is set solely by the _queryUpdateSubject
     * pipeline.
     */
    private val _queryResultMediator = MediatorLiveData<DataState<List<PlacesSearchItemPresentationEntity>>>()
    private val _fetchingPlaceLoadingState = MutableLiveData<LoadingState>()
    // endregion

    // region ==== Map ====
    private val _onSearchLocationChangeSubject = PublishSubject.create<CoordinatesViewEntity>()
    private val _onSearchLocationAddressLoadingState = MutableLiveData<LoadingState>()
    /**
     * Map or search candidate for the centre. It is cleared after onConfirmAddress has copied it
     * into the selection.
     */
    internal val _searchCoordinates = MutableLiveData<CoordinatesViewEntity>()
    internal val _searchAddressWithCoordinates = MutableLiveData<AddressWithCoordinatesViewEntity>()
    /**
     * Mirrors _selectedAddressMediator for the search values, but uses the same _selectedRadius.
     */
    private val _searchingAddressMediator = MediatorLiveData<Optional<AddressViewEntity>>()
    private val _isMapReady = MutableLiveData(false)
    /**
     * Set true when map picking starts or after the selected address resolves, and set false on
     * confirm. Together with _isEditEnabled it gates map input.
     */
    internal val _isReadyToReactOnCoordinatesChangesFromMap = MutableLiveData(false)
    /**
     * True only when both the ready flag and _isEditEnabled are true; a null flag counts as true
     * through orTrue.
     */
    private val _isCanReactOnCoordinatesChangesFromMap = MediatorLiveData<Boolean>()
    // endregion

    private val _onExitAction = EventMutableLiveDataVoid()

    /**
     * Each source lambda rebuilds the address from the changed value plus the current values of
     * the other three. A MediatorLiveData only observes its sources while it has an active
     * observer itself.
     */
    init {
        _selectedAddressMediator.addSource(_isGeoSecurityEnabled) { isGeoSecurityEnabled ->
            _selectedAddressMediator.value = buildAddress(
                isGeoSecurityEnabled,
                _selectedAddressWithCoordinates.value,
                _selectedRadius.value,
                _selectedCoordinates.value
            )
        }
        _selectedAddressMediator.addSource(_selectedAddressWithCoordinates) {
            _selectedAddressMediator.value = buildAddress(
                _isGeoSecurityEnabled.value.orFalse(),
                it,
                _selectedRadius.value,
                _selectedCoordinates.value
            )
        }
        _selectedAddressMediator.addSource(_selectedRadius) {
            _selectedAddressMediator.value = buildAddress(
                _isGeoSecurityEnabled.value.orFalse(),
                _selectedAddressWithCoordinates.value,
                it,
                _selectedCoordinates.value
            )
        }
        _selectedAddressMediator.addSource(_selectedCoordinates) {
            _selectedAddressMediator.value = buildAddress(
                _isGeoSecurityEnabled.value.orFalse(),
                _selectedAddressWithCoordinates.value,
                _selectedRadius.value,
                it
            )
        }
        // All four query sources push the same snapshot, and only in QUERYING mode. Several
        // changes in a row, such as a new query followed by a new loading state, collapse into one
        // bundle through the 300 ms debounce.
        _queryResultMediator.addSource(_stateLiveData) {
            if (_stateLiveData.value == State.QUERYING) {
                _queryUpdateSubject.onNext(
                    SearchDataBundle(
                        query = _queryValueLiveData.value,
                        items = _placesSearchData.value,
                        loadingState = _queryLoadingState.value
                    )
                )
            }
        }
        _queryResultMediator.addSource(_queryLoadingState) {
            if (_stateLiveData.value == State.QUERYING) {
                _queryUpdateSubject.onNext(
                    SearchDataBundle(
                        query = _queryValueLiveData.value,
                        items = _placesSearchData.value,
                        loadingState = _queryLoadingState.value
                    )
                )
            }
        }
        _queryResultMediator.addSource(_queryValueLiveData) {
            if (_stateLiveData.value == State.QUERYING) {
                _queryUpdateSubject.onNext(
                    SearchDataBundle(
                        query = _queryValueLiveData.value,
                        items = _placesSearchData.value,
                        loadingState = _queryLoadingState.value
                    )
                )
            }
        }
        _queryResultMediator.addSource(_placesSearchData) {
            if (_stateLiveData.value == State.QUERYING) {
                _queryUpdateSubject.onNext(
                    SearchDataBundle(
                        query = _queryValueLiveData.value,
                        items = _placesSearchData.value,
                        loadingState = _queryLoadingState.value
                    )
                )
            }
        }
        // Same combination as above for the search-side values; any change rebuilds the map
        // address shown to the user.
        _searchingAddressMediator.addSource(_isGeoSecurityEnabled) { isGeoSecurityEnabled ->
            _searchingAddressMediator.value = buildAddress(
                isGeoSecurityEnabled,
                _searchAddressWithCoordinates.value,
                _selectedRadius.value,
                _searchCoordinates.value
            )
        }
        _searchingAddressMediator.addSource(_searchAddressWithCoordinates) {
            _searchingAddressMediator.value = buildAddress(
                _isGeoSecurityEnabled.value.orFalse(),
                _searchAddressWithCoordinates.value,
                _selectedRadius.value,
                _searchCoordinates.value
            )
        }
        _searchingAddressMediator.addSource(_selectedRadius) {
            _searchingAddressMediator.value = buildAddress(
                _isGeoSecurityEnabled.value.orFalse(),
                _searchAddressWithCoordinates.value,
                _selectedRadius.value,
                _searchCoordinates.value
            )
        }
        _searchingAddressMediator.addSource(_searchCoordinates) {
            _searchingAddressMediator.value = buildAddress(
                _isGeoSecurityEnabled.value.orFalse(),
                _searchAddressWithCoordinates.value,
                _selectedRadius.value,
                _searchCoordinates.value
            )
        }
        // Example: with edit permission missing, _isEditEnabled is false, so the result is false
        // whatever the ready flag holds. With the ready flag still null and edit allowed, the
        // result is true.
        _isCanReactOnCoordinatesChangesFromMap.addSource(_isEditEnabled) {
            _isCanReactOnCoordinatesChangesFromMap.value =
                _isReadyToReactOnCoordinatesChangesFromMap.value.orTrue() &&
                _isEditEnabled.value.orTrue()
        }
        _isCanReactOnCoordinatesChangesFromMap.addSource(_isReadyToReactOnCoordinatesChangesFromMap) {
            _isCanReactOnCoordinatesChangesFromMap.value =
                _isReadyToReactOnCoordinatesChangesFromMap.value.orTrue() &&
                _isEditEnabled.value.orTrue()
        }
    }

    /**
     * Every derived stream wraps each new value in its own Event instance.
     */
    val onScreenModeChangedEvent = _stateLiveData.map {
        Event(it)
    }

    val onCheckPermissionsEvent: EventLiveDataVoid = _onCheckLocationPermissionsAction.asEventLiveData()
    val onEditEnabledStateChangedEvent: LiveData<Boolean> = _isEditEnabled.asLiveData()
    val onGeoSecurityEnabled: LiveData<Boolean> = _isGeoSecurityEnabled.asLiveData()
    val onUpdatingSecurityStateEvent = _updatingSecuritySate.map {
        Event(it)
    }
    val onSavingSecurityStateEvent = _savingSecuritySate.map {
        Event(it)
    }
    val addressLoadingStateEvent = _addressLoadingState.map {
        Event(it)
    }
    val onSearchAddressLoadingStateEvent = _onSearchLocationAddressLoadingState.map {
        Event(it)
    }
    val onRadiusChangedEvent = _selectedRadius.map {
        Event(it)
    }
    val onAddressUpdatedEvent = _selectedAddressMediator.map {
        Event(it)
    }
    val onSearchAddressUpdatedEvent = _searchingAddressMediator.map {
        Event(it)
    }
    val onQueryDataStateChanged = _queryResultMediator.map {
        Event(it)
    }
    val onReactForCoordinatesChangesFromMapEvent = _isCanReactOnCoordinatesChangesFromMap.map {
        Event(it)
    }
    val onExitEvent = _onExitAction.asEventLiveData()

    /**
     * Fake update event
     */
    val updateEvent = object : LiveData<Void>() {
        override fun onActive() {
            super.onActive()
            updateState()
        }
    }

    init {
        // Device fixes reach this subject only while no centre is selected. After a 300 ms quiet
        // period, repeats, empty coordinates and coordinates equal to the current selection are
        // dropped. Example: fixes at 0, 100 and 250 ms yield only the last one, about 300 ms after
        // it arrives. The surviving value becomes the selection, and updateState leads through
        // update() to geocoding it.
        _onLocationChangeSubject.debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .filter {
                !it.isEmpty() && _selectedCoordinates.value != it
            }
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _selectedCoordinates.value = it
                updateState()
            }
            .let { unsubscribeOnDestroy(it) }

        // switchMap drops the pending request when a newer query passes the debounce. postValue is
        // used because this lambda runs off the main thread. A request error is written as an
        // ERROR state and replaced by an empty stream, so the subscription survives to serve later
        // queries.
        _querySubject.debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { queryValue ->
                _queryLoadingState.postValue(LoadingState.RUNNING)
                loadPlacesByQuery(queryValue)
                    .doOnError { _queryLoadingState.postValue(LoadingState.ERROR(it)) }
                    .onErrorResumeNext(Observable.empty<List<PlaceViewEntity>>())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _placesSearchData.value = it
                _queryLoadingState.value = LoadingState.SUCCESS
            }, {
                _queryLoadingState.value = LoadingState.ERROR(it)
            })
            .let { unsubscribeOnDestroy(it) }

        // Turns each debounced snapshot into a DataState off the main thread and writes it to the
        // query mediator on the main thread.
        _queryUpdateSubject.debounce(300, TimeUnit.MILLISECONDS)
            .switchMap { data ->
                getQueryDataStateAsync(data)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _queryResultMediator.value = it.value
            }, {

            })
            .let { unsubscribeOnDestroy(it) }

        // Map camera coordinates, once debounced, deduplicated and non-empty, switch the screen to
        // map mode and become the search candidate. updateState then leads through update() to
        // updateSearchingLocationData, which resolves their address.
        _onSearchLocationChangeSubject.debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .filter { !it.isEmpty() }
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _stateLiveData.value = State.SEARCHING_ON_MAP
                _searchCoordinates.value = it
                updateState()
            }
            .let { unsubscribeOnDestroy(it) }
    }

    /**
     * Edit rights are re-read whenever the session's user data changes.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * Example: enabled true, radius and coordinates present, but the name is "" gives
     * Optional(null). Only the name is taken from selectedAddress; the coordinates come from the
     * separate argument.
     */
    internal fun buildAddress(
        isGeoSecurityEnabled: Boolean,
        selectedAddress: AddressWithCoordinatesViewEntity?,
        selectedRadius: RadiusViewEntity?,
        selectedCoordinates: CoordinatesViewEntity?
    ): Optional<AddressViewEntity> {
        val address = selectedAddress?.name
        return if (isGeoSecurityEnabled &&
            !address.isNullOrEmpty() &&
            selectedRadius != null &&
            selectedCoordinates != null
        ) {
            Optional(AddressViewEntity(address, selectedRadius, selectedCoordinates))
        } else {
            Optional(null)
        }
    }

    fun onMapReady() {
        _isMapReady.value = true
    }

    /**
     * Changes no state itself; it only asks for a permission check, and the actual refresh happens
     * in update().
     */
    private fun updateState() {
        _onCheckLocationPermissionsAction.call()
    }

    /**
     * Missing permissions, or a Geolocation permission that is absent, leave canWrite null, which
     * disables editing.
     */
    private fun updatePermissions() {
        val restaurantUserPermissions = session.sessionData.permissions

        val canEditRestaurant = restaurantUserPermissions
            ?.getUIPermission(Permissions.PermissionType.Geolocation)
            ?.canWrite

        _isEditEnabled.value = canEditRestaurant.orFalse()
    }

    /**
     * Called with the device's current location-service and permission flags. When both are true,
     * location updates are subscribed and either the saved settings are loaded (first pass) or the
     * selected and search data are completed. Otherwise another permission check is fired.
     */
    fun update(isLocationServicesEnabled: Boolean, isLocationPermissionsGranted: Boolean) {
        updatePermissions()

        _isLocationServicesEnabled.value = isLocationServicesEnabled
        _isLocationPermissionsGranted.value = isLocationPermissionsGranted

        if (isLocationServicesEnabled && isLocationPermissionsGranted) {
            subscribeToLocationChanges()
            if (_restaurantSecurityState.value != null) {
                updateSelectedLocationData()
            } else {
                updateSecurityState()
            }
        } else {
            _onCheckLocationPermissionsAction.call()
        }
    }

    /**
     * Three outcomes. With no selected centre, it falls back to the current location, or, if that
     * is unknown, waits for location updates. With a centre but a stale or empty address, the
     * address is geocoded. With both consistent, map input is enabled and the search side is
     * completed.
     */
    private fun updateSelectedLocationData() {
        val selectedCoordinates = _selectedCoordinates.value
        val selectedAddress = _selectedAddressWithCoordinates.value
        if (selectedCoordinates == null || selectedCoordinates.isEmpty()) {
            val currentCoordinates = _currentLocationCoordinates.value
            if (currentCoordinates != null) {
                _selectedCoordinates.value = currentCoordinates
                updateState()
            } else {
                subscribeToLocationChanges()
            }
        } else {
            val addressName = selectedAddress?.name
            val addressCoordinates = selectedAddress?.coordinates
            // Example: if the selection moved from A to B while the stored address still carries
            // A, the coordinates differ and B is geocoded. On success, the next pass through
            // update() finds them equal and takes the else branch.
            if (addressCoordinates != selectedCoordinates || addressName.isNullOrEmpty()) {
                updateSelectedAddressByCoordinates(selectedCoordinates) {
                    _selectedAddressWithCoordinates.value = it
                    _isReadyToReactOnCoordinatesChangesFromMap.value = true
                    updateState()
                }
            } else {
                _isReadyToReactOnCoordinatesChangesFromMap.value = true
                updateSearchingLocationData()
            }
        }
    }

    /**
     * Does nothing when there is no search candidate or it is empty. Otherwise it geocodes the
     * candidate when its address is missing, unnamed or belongs to other coordinates.
     */
    private fun updateSearchingLocationData() {
        val searchCoordinates = _searchCoordinates.value
        val searchAddress = _searchAddressWithCoordinates.value
        if (searchCoordinates != null && !searchCoordinates.isEmpty()) {
            val addressName = searchAddress?.name
            val addressCoordinates = searchAddress?.coordinates
            if (addressCoordinates != searchCoordinates || addressName.isNullOrEmpty()) {
                updateSearchAddressByCoordinates(searchCoordinates) {
                    _searchAddressWithCoordinates.value = it
                    updateState()
                }
            }
        }
    }

    /**
     * Comparing against a nullable value: a null flag differs from false, so a first call with
     * false still proceeds. Turning off with a centre saves an inactive setting, and the save's
     * success then clears centre and radius. Turning on uses the current device position as the
     * centre and saves. Without a known position, the flag is set to the opposite of the request.
     */
    fun onGeoSecurityEnabledStateChanged(isEnabled: Boolean) {
        if (_isGeoSecurityEnabled.value == isEnabled) {
            return
        }
        val enabledBeforeChanges = _isGeoSecurityEnabled.value.orFalse()
        _isGeoSecurityEnabled.value = isEnabled

        if (enabledBeforeChanges) {
            val selectedCoordinates = _selectedCoordinates.value
            if (selectedCoordinates != null) {
                onSaveSecuritySettings()
            } else {
                _isGeoSecurityEnabled.value = isEnabled
                updateState()
            }
        } else {
            val currentLocation = _currentLocationCoordinates.value
            if (currentLocation != null) {
                _selectedCoordinates.value = currentLocation
                onSaveSecuritySettings()
            } else {
                _isGeoSecurityEnabled.value = !isEnabled
                updateState()
            }
        }
    }

    /**
     * The centre is required; without one nothing is saved. A missing radius is saved as a default
     * RadiusViewEntity, and the active flag is read at call time.
     */
    fun onSaveSecuritySettings() {
        if (_savingSecuritySate.value?.status != LoadingState.Status.RUNNING) {
            val selectedCoordinates = _selectedCoordinates.value
            if (selectedCoordinates != null) {
                val settings = RestaurantGeoSecurityStatusViewEntity(
                    restaurantId = session.sessionData.restId,
                    coordinates = selectedCoordinates,
                    radius = _selectedRadius.value ?: RadiusViewEntity(),
                    isActive = _isGeoSecurityEnabled.value.orFalse()
                )
                saveSecuritySettings(settings)
            }
        }
    }

    /**
     * On success the saved settings become the server state. Inactive settings also clear the
     * selected centre and reset the radius, so switching on again starts from the device position.
     * A PermissionsChangedError that still allows writing retries the same settings recursively.
     */
    private fun saveSecuritySettings(settings: RestaurantGeoSecurityStatusViewEntity) {
        _savingSecuritySate.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.securityService.saveRestaurantGeoSecurity(
                securitySettings = RestaurantGeoSecurityStatusViewEntity.Mapper().toEntity(settings)
            ),
            { _ ->
                _restaurantSecurityState.value = settings
                _savingSecuritySate.value = LoadingState.SUCCESS
                if (!settings.isActive) {
                    _selectedCoordinates.value = null
                    _selectedRadius.value = RadiusViewEntity()
                }
                updateState()
            },
            { error ->
                if (error is PermissionsChangedError) {
                    val canWrite = error.userInfo?.permissions
                        ?.getUIPermission(Permissions.PermissionType.Geolocation)
                        ?.canWrite
                    if (canWrite.orFalse()) {
                        saveSecuritySettings(settings)
                    } else {
                        // Restores the last saved flag so the switch moves back after the failed save.
                        _isGeoSecurityEnabled.value = _restaurantSecurityState.value?.isActive.orFalse()
                        // Ends the save, so its guard no longer blocks; the denial itself goes to
                        // the updating state, whose observer shows the access-denied dialog.
                        _savingSecuritySate.value = LoadingState.COLD
                        _updatingSecuritySate.value = LoadingState.ERROR(
                            PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                        )
                    }
                } else {
                    // Restores the last saved flag so the switch moves back after the failed save.
                    _isGeoSecurityEnabled.value = _restaurantSecurityState.value?.isActive.orFalse()
                    _savingSecuritySate.value = LoadingState.ERROR(error)
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * An unchanged radius value is ignored, so no save is sent for it.
     */
    fun onRadiusValueChanged(value: Int) {
        val selectedRadius = _selectedRadius.value
        if (selectedRadius == null || selectedRadius.value == value) {
            return
        }
        _selectedRadius.value = selectedRadius.copy(value = value)
        onSaveSecuritySettings()
    }

    /**
     * Same rule as onRadiusValueChanged, applied to the length unit type.
     */
    fun onRadiusUnitsChanged(value: Int) {
        val selectedRadius = _selectedRadius.value
        if (selectedRadius == null || selectedRadius.lengthUnitType == value) {
            return
        }
        _selectedRadius.value = selectedRadius.copy(lengthUnitType = value)
        onSaveSecuritySettings()
    }

    /**
     * True while the selection is null or empty; once a centre exists, device movement no longer
     * moves it.
     */
    private fun reactOnLocationChanges(): Boolean {
        return _selectedCoordinates.value?.isEmpty().orTrue()
    }

    /**
     * A null location is ignored. The current position is always updated, but it only reaches the
     * debounced pipeline while no centre is selected.
     */
    override fun onLocationChanged(location: LocationEntity?) {
        location?.let {
            val coordinates = CoordinatesViewEntity(
                latitude = it.latitude,
                longitude = it.longitude
            )
            _currentLocationCoordinates.postValue(coordinates)
            if (reactOnLocationChanges()) {
                _onLocationChangeSubject.onNext(coordinates)
            }
        }
    }

    /**
     * Only a SecurityException marks permissions as not granted; other failures leave all state
     * unchanged.
     */
    override fun onFailedToGetLocationUpdates(throwable: Throwable) {
        if (throwable is SecurityException) {
            _isLocationPermissionsGranted.value = false
        }
    }

    /**
     * Public entry that skips the load while one is already RUNNING.
     */
    fun updateSecurityState() {
        if (_updatingSecuritySate.value?.status != LoadingState.Status.RUNNING) {
            loadSecurityState()
        }
    }

    /**
     * On success the server values are copied into the selection only when active; an inactive
     * setting leaves no centre and a default radius. An empty result changes nothing but still
     * reports SUCCESS. A PermissionsChangedError that still allows reading retries the load;
     * without read access, an access-denied error is reported.
     */
    private fun loadSecurityState() {
        _updatingSecuritySate.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.securityService.getRestaurantGeoSecurity()
                .map(SecurityStateMapper),
            { optional ->
                _restaurantSecurityState.value = optional.value
                val value = _restaurantSecurityState.value
                if (value != null) {
                    _isGeoSecurityEnabled.value = value.isActive
                    _selectedCoordinates.value = if (value.isActive) value.coordinates else null
                    _selectedRadius.value = if (value.isActive) value.radius else RadiusViewEntity()
                }
                _updatingSecuritySate.value = LoadingState.SUCCESS
                updateState()
            },
            { error ->
                if (error is PermissionsChangedError) {
                    val canRead = error.userInfo?.permissions
                        ?.getUIPermission(Permissions.PermissionType.Geolocation)
                        ?.canRead
                    if (canRead.orFalse()) {
                        loadSecurityState()
                    } else {
                        _updatingSecuritySate.value = LoadingState.ERROR(
                            PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                        )
                    }
                } else {
                    _updatingSecuritySate.value = LoadingState.ERROR(error)
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * A request is dropped while one is already RUNNING. On error the callback is not called, so
     * its updateState does not run.
     */
    private fun updateSelectedAddressByCoordinates(
        coordinates: CoordinatesViewEntity,
        callback: (AddressWithCoordinatesViewEntity?) -> Unit
    ) {
        if (_addressLoadingState.value?.status == LoadingState.Status.RUNNING) {
            return
        }
        _addressLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            getAddressByCoordinates(
                coordinates = coordinates
            ),
            { optionalAddress ->
                _addressLoadingState.value = LoadingState.SUCCESS
                callback(optionalAddress.value)
            },
            { error ->
                _addressLoadingState.value = LoadingState.ERROR(error)
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Unlike the selected-side method, this one sets RUNNING without checking a running request
     * first; on error the callback is skipped.
     */
    private fun updateSearchAddressByCoordinates(
        coordinates: CoordinatesViewEntity,
        callback: (AddressWithCoordinatesViewEntity?) -> Unit
    ) {
        _onSearchLocationAddressLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            getAddressByCoordinates(
                coordinates = coordinates
            ),
            { optionalAddress ->
                _onSearchLocationAddressLoadingState.value = LoadingState.SUCCESS
                callback(optionalAddress.value)
            },
            { error ->
                _onSearchLocationAddressLoadingState.value = LoadingState.ERROR(error)
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * The result carries the requested coordinates, not any returned by the geocoder, so later
     * equality checks against the selection or search candidate succeed. A missing address maps to
     * Optional(null).
     */
    private fun getAddressByCoordinates(
        coordinates: CoordinatesViewEntity
    ) = session.geoLocationService.getAddressByCoordinates(
            latitude = coordinates.latitude,
            longitude = coordinates.longitude,
            locale = Locale(session.localeService.appLocale)
        )
            .map {
                val address = it.value
                val entity = if (address != null) {
                    AddressWithCoordinatesViewEntity(
                        name = address.name,
                        coordinates = coordinates
                    )
                } else {
                    null
                }
                Optional(entity)
            }

    /**
     * Entering QUERYING triggers the query mediator's state source, which pushes a snapshot of the
     * current query data.
     */
    fun onQueryMode() {
        _stateLiveData.value = State.QUERYING
    }

    /**
     * Trimming happens before the debounce, so "cafe " and "cafe" count as the same query for
     * distinctUntilChanged.
     */
    fun onQuery(query: String) {
        _querySubject.onNext(query.trim())
    }

    /**
     * Only the data list of the predictions response is passed on.
     */
    private fun loadPlacesByQuery(query: String): Observable<List<PlaceViewEntity>> {
        return session.geoLocationService.getPlacesPredictions(query)
            .map {
                it.data
            }
    }

    /**
     * The conditions are checked in order. An empty or blank query gives COLD even when results
     * exist. Missing results, or any loading state other than SUCCESS, give LOADING, so an ERROR
     * state also ends up here. An empty result list gives one EmptyItem, and otherwise there is
     * one AddressItem per place, each carrying the query.
     */
    private fun getQueryDataStateAsync(dataBundle: SearchDataBundle): Observable<Optional<DataState<List<PlacesSearchItemPresentationEntity>>>> {
        return Observable.fromCallable {
            val query = dataBundle.query?.trim()
            val data = dataBundle.items
            val loadingState = dataBundle.loadingState
            when {
                query.isNullOrEmpty() -> {
                    Optional(DataState.COLD<List<PlacesSearchItemPresentationEntity>>())
                }
                data == null || loadingState != LoadingState.SUCCESS -> {
                    Optional(DataState.LOADING<List<PlacesSearchItemPresentationEntity>>())
                }
                else -> {
                    val items = when {
                        data.isEmpty() -> {
                            listOf(
                                PlacesSearchItemPresentationEntity.EmptyItem(query)
                            )
                        }
                        else -> {
                            data.mapIndexed { index, place ->
                                PlacesSearchItemPresentationEntity.AddressItem(
                                    item = place,
                                    query = query
                                )
                            }
                        }
                    }
                    Optional(DataState.SUCCESS(items))
                }
            }
        }
    }

    /**
     * Resolves a picked prediction to coordinates and an address. Search coordinates are set only
     * when a location is returned; on a null result the previous candidate stays, but the address
     * is cleared, the map mode is still entered and map input is enabled.
     */
    fun onPlaceSelected(place: PlaceViewEntity) {
        _fetchingPlaceLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.geoLocationService.getAddressByPlaceId(
                placeId = place.placeId,
                addressName = place.fullAddress,
                locale = Locale(session.localeService.appLocale)
            ),
            { optional ->
                val locationAddress = optional.value
                val address = if (locationAddress != null) {
                    val coordinates = CoordinatesViewEntity(
                        latitude = locationAddress.location.latitude,
                        longitude = locationAddress.location.longitude
                    )
                    _searchCoordinates.value = coordinates
                    AddressWithCoordinatesViewEntity(
                        name = locationAddress.name,
                        coordinates = coordinates
                    )
                } else {
                    null
                }

                _fetchingPlaceLoadingState.value = LoadingState.SUCCESS
                _stateLiveData.value = State.SEARCHING_ON_MAP
                _searchAddressWithCoordinates.value = address
                _isReadyToReactOnCoordinatesChangesFromMap.value = true
            },
            { error ->
                _fetchingPlaceLoadingState.value = LoadingState.ERROR(error)
            }
        )
            .let { unsubscribeOnDestroy(it) }
    }

    /**
     * Uses the last known device position as the search candidate; before the first fix this is
     * null.
     */
    fun onShowMyCurrentLocation() {
        _searchCoordinates.value = _currentLocationCoordinates.value
        _stateLiveData.value = State.SEARCHING_ON_MAP
        _isReadyToReactOnCoordinatesChangesFromMap.value = true
        updateState()
    }

    /**
     * Enters map mode and enables map input without changing the search candidate.
     */
    fun onSelectLocationOnMap() {
        _stateLiveData.value = State.SEARCHING_ON_MAP
        _isReadyToReactOnCoordinatesChangesFromMap.value = true
    }

    /**
     * Map coordinates are dropped unless editing is allowed and the ready flag is set.
     */
    fun onCoordinatesChangedFromMap(coordinates: CoordinatesViewEntity) {
        if (_isCanReactOnCoordinatesChangesFromMap.value.orFalse()) {
            _onSearchLocationChangeSubject.onNext(coordinates)
        }
    }

    /**
     * The ready flag is cleared first, so coordinates reported by the map from then on are
     * ignored. The save reads _selectedCoordinates synchronously, before the search values are
     * cleared below.
     */
    fun onConfirmAddress() {
        _isReadyToReactOnCoordinatesChangesFromMap.value = false
        _stateLiveData.value = State.DEFAULT
        _selectedCoordinates.value = _searchCoordinates.value?.copy()
        _selectedAddressWithCoordinates.value = _searchAddressWithCoordinates.value?.copy()
        onSaveSecuritySettings()

        _searchCoordinates.value = null
        _searchAddressWithCoordinates.value = null
    }

    /**
     * In DEFAULT mode this exits. Otherwise it returns to DEFAULT and assigns the selection to
     * itself; LiveData dispatches even an equal value, so observers such as the address mediator
     * rebuild from the unchanged selection. Search values are kept.
     */
    fun onBack() {
        if (_stateLiveData.value == State.DEFAULT) {
            _onExitAction.call()
        } else {
            _isReadyToReactOnCoordinatesChangesFromMap.value = true
            _stateLiveData.value = State.DEFAULT
            _selectedCoordinates.value = _selectedCoordinates.value
        }
    }

    private fun subscribeToLocationChanges() {
        session.geoLocationService.subscribeToLocationChanges(this)
    }

    /**
     * Unregisters this listener so the geolocation service stops calling back into a cleared
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()

        session.geoLocationService.unsubscribeFromLocationChanges(this)
    }

    /**
     * A snapshot of the query text, results and loading state taken when it is pushed, so
     * getQueryDataStateAsync never reads LiveData from the io thread.
     */
    internal data class SearchDataBundle(
        val query: String? = null,
        val items: List<PlaceViewEntity>?,
        val loadingState: LoadingState?
    )
}
