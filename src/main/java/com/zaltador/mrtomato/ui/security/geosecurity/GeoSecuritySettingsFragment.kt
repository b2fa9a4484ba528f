/*
 * Runs the geo-security settings screen: a map with an address marker and radius circle, an
 * address search with autocomplete, a radius seek bar with mile and kilometer units, and an on/off
 * switch in the toolbar. Listeners send user input to GeoSecuritySettingsViewModel, and the
 * fragment redraws from that view model's events for screen mode, loading states, address, radius
 * and exit. Camera moves on the map go into two RxJava subjects. Both are subscribed in onResume
 * and disposed in onPause, and while the screen is in map-search mode they move the marker and
 * report the map center to the view model. Location services and permission are checked through
 * MainSharedViewModel, and a permissions dialog is shown before the map displays the user's own
 * location.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentGeoSecuritySettingsBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.main.MainSharedViewModel
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle
import com.zaltador.mrtomato.ui.security.dialog.location_permissions.LocationPermissionsDisabledDialogFragment
import com.zaltador.mrtomato.ui.security.geosecurity.adapter.GeolocationAutocompleteAdapter
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.CoordinatesViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlacesSearchItemPresentationEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RadiusViewEntity
import com.zaltador.mrtomato.utils.BitmapUtils
import com.zaltador.mrtomato.utils.LocationUtils
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.math.log2

class GeoSecuritySettingsFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * The view model is built from the app session plus the value the savedStateViewModels
     * delegate supplies, and it belongs to this fragment. mainSharedViewModel is shared with the
     * host activity.
     */
    private val viewModel: GeoSecuritySettingsViewModel by savedStateViewModels { GeoSecuritySettingsViewModel(TomatoApp.getInstance().session, it) }
    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()

    private val binding by viewBinding { FragmentGeoSecuritySettingsBinding.inflate(layoutInflater) }

    /**
     * Gets the camera target each time the map goes idle (see setUpMapView). Only the first
     * subscription in subscribeToSearchLocationChanges reads it, to move the marker and circle.
     */
    internal val _onSearchLocationChangeSubject: PublishSubject<LatLng> = PublishSubject.create()
    private var onSearchLocationChangeDisposable: Disposable? = null

    /**
     * Gets every camera position while the map moves. The second subscription reads it to record
     * the zoom and to report gesture pans to the view model.
     */
    internal val _onMapCameraPositionChangeSubject: PublishSubject<CameraPosition> = PublishSubject.create()
    private var onMapCameraPositionChangeDisposable: Disposable? = null
    /**
     * Set when each camera move starts, and true only if that move came from a user gesture. Moves
     * started by animateCamera, as in moveToCoordinates, make it false, so they are not reported
     * back as coordinates picked on the map.
     */
    private var isLastGoogleMapMoveFromGesture: Boolean = false
    /**
     * Switched by onReactForCoordinatesChangesFromMapEvent. While it is false, both subscriptions
     * ignore camera changes.
     */
    private var isSearchOnMap: Boolean = false
    /**
     * True from onScaleBegin to onScaleEnd of the pinch detector in onMapReady, so camera changes
     * during a pinch are not taken as a new location.
     */
    internal var isGoogleMapCurrentZooming: Boolean = false
    /**
     * Last zoom seen during a camera move. It starts at DEFAULT_MAP_ZOOM_LEVEL and is only written
     * and logged here.
     */
    private var googleMapCurrentZoomLevel: Float = DEFAULT_MAP_ZOOM_LEVEL
    /**
     * Null until onMapReady. Every use goes through a safe call, so map work requested before then
     * does nothing.
     */
    internal var googleMap: GoogleMap? = null
    internal var googleMapView: View? = null

    private lateinit var searchAdapter: GeolocationAutocompleteAdapter
    /**
     * The marker and circle are created on the first drawMarkerForAddress and then changed in
     * place, so the map holds at most one of each.
     */
    private var addressMarker: Marker? = null
    private var addressMarkerRadiusCircle: Circle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    /**
     * Subscriptions are rebuilt on every resume because onPause disposes them.
     */
    override fun onResume() {
        super.onResume()
        // Permission may have been granted in system settings while the screen was paused, so the
        // my-location layer is turned on again here.
        if (isLocationPermissionsGranted()) {
            enableMyLocationOnMap()
        }
        subscribeToSearchLocationChanges()
    }

    private fun subscribeToSearchLocationChanges() {
        // distinctUntilChanged drops a repeated idle target. The filter lets a target through only
        // in map-search mode and not during a pinch, and switchMap over Observable.just passes
        // each value on unchanged. Results are observed on the main thread because map markers and
        // circles must be changed there.
        onSearchLocationChangeDisposable = _onSearchLocationChangeSubject
                .distinctUntilChanged()
                .filter { isSearchOnMap && !isGoogleMapCurrentZooming }
                .switchMap { Observable.just(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Marker and circle follow the map center, so in map-search mode the
                            // pin ends up under the middle of the map once the camera stops.
                            addressMarkerRadiusCircle?.center = it
                            addressMarker?.apply { position = it }
                        },
                        { Logger.logErrorMessage(it.message, it) }
                )
        // Every camera position gets through here; only consecutive duplicates are dropped.
        onMapCameraPositionChangeDisposable = _onMapCameraPositionChangeSubject
                .distinctUntilChanged()
                .switchMap { Observable.just(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Logger.logDebugMessage("MAP: OnCameraMove current zoom: $googleMapCurrentZoomLevel")
                            Logger.logDebugMessage("MAP: OnCameraMove map zoom: ${it.zoom}")
                            googleMapCurrentZoomLevel = it.zoom
                            Logger.logDebugMessage("MAP: OnCameraMove is zooming: $isGoogleMapCurrentZooming")
                            // Only a gesture pan in map-search mode sends coordinates. A pinch or
                            // an animateCamera call does not, which stops moveToCoordinates from
                            // feeding its own target back into the view model.
                            if (isSearchOnMap && isLastGoogleMapMoveFromGesture && !isGoogleMapCurrentZooming) {
                                val target = it.target
                                // CameraPosition.target is declared nullable to Kotlin, hence the
                                // check; a null target sends nothing.
                                if (target != null) {
                                    viewModel.onCoordinatesChangedFromMap(
                                            CoordinatesViewEntity(
                                                    latitude = target.latitude,
                                                    longitude = target.longitude
                                            )
                                    )
                                }
                            }
                        },
                        { Logger.logErrorMessage(it.message, it) }
                )
    }

    /**
     * Pairs with the subscriptions made in onResume. Without disposing here, each resume would add
     * another subscription to the same subjects. takeIf skips any subscription that is already
     * disposed.
     */
    override fun onPause() {
        super.onPause()
        onSearchLocationChangeDisposable?.takeIf { !it.isDisposed }?.dispose()
        onMapCameraPositionChangeDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Back presses go to the view model instead of popping the fragment; the fragment then reacts
     * to whatever mode or exit event the view model emits.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

    /**
     * Shared by the toolbar's menu click listener. Known ids return true as consumed, and unknown
     * ids fall through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_apply -> {
            }
            R.id.action_close -> {
                viewModel.onBack()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onSetUpViews() {
        super.onSetUpViews()

        // Toolbar navigation and the close item both call viewModel.onBack, so they behave the
        // same as the system back press.
        binding.toolBar.apply {
            setNavigationOnClickListener {
                viewModel.onBack()
            }
            inflateMenu(R.menu.geo_security_settings_menu)
            setOnMenuItemClickListener { item: MenuItem ->
                onOptionsItemSelected(item)
            }
            // The switch sits inside the action view of action_switch. If the item, its action
            // view or the switch is missing, the chain stops and no listener is attached. A
            // CompoundButton listener also fires when isChecked is changed in code, as
            // onGeoSecurityEnabledStateChanged does, and then it reports that value to the view
            // model.
            menu?.findItem(R.id.action_switch)?.actionView?.let { switchActionView ->
                (switchActionView as? ViewGroup)
                        ?.findViewById<SwitchCompat>(R.id.switch_btn)
                        ?.apply {
                            setOnCheckedChangeListener { _, isChecked: Boolean ->
                                viewModel.onGeoSecurityEnabledStateChanged(isEnabled = isChecked)
                            }
                        }
            }
        }

        binding.run {

            // Copies the displayed address into the editable field before switching to QUERYING
            // mode, so the query starts from the current text. That setText also fires the
            // TextWatcher below.
            searchLayout.setOnClickListener {
                queryEditTextView.setText(queryTextView.text.toString())
                viewModel.onQueryMode()
            }

            // The keyboard's search key and IME_NULL (hardware Enter) both send the trimmed text.
            // Returning false leaves the field's default action handling in place.
            queryEditTextView.setOnEditorActionListener { v: TextView, actionId: Int, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    viewModel.onQuery(v.text.toString().trim())
                }
                false
            }

            // Every edit sends an untrimmed query, including edits from setText, so the view model
            // gets one onQuery per change. The clear icon shows only while the text is non-empty.
            queryEditTextView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    queryCloseIcon.isVisible = s.toString().isNotEmpty()
                    viewModel.onQuery(s.toString())
                }

                override fun beforeTextChanged(sequence: CharSequence?, index: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, index: Int, before: Int, count: Int) {
                }
            })

            // Clearing goes through setText, so the TextWatcher hides the icon and sends an empty
            // query.
            queryCloseIcon.setOnClickListener {
                queryEditTextView.setText("")
            }

            // Each of the three autocomplete row kinds calls a different view model handler.
            // searchAdapter is lateinit, so updateSearchItems throws if it runs before this
            // assignment.
            searchAdapter = GeolocationAutocompleteAdapter().apply {
                onMyLocationItemClick = viewModel::onShowMyCurrentLocation
                onSetOnMapItemClick = viewModel::onSelectLocationOnMap
                onAddressItemClick = viewModel::onPlaceSelected
            }

            autocompleteRecyclerView.apply {
                layoutManager = LinearLayoutManager(this@GeoSecuritySettingsFragment.context)
                addItemDecoration(
                        DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                                .apply {
                                    // If the divider drawable cannot be loaded, the decoration
                                    // keeps its default divider.
                                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                                        setDrawable(it)
                                    }
                                }
                )
                adapter = searchAdapter
            }

            (childFragmentManager.findFragmentById(R.id.maps_fragment) as? SupportMapFragment)?.getMapAsync(this@GeoSecuritySettingsFragment)

            // Seek bar progress starts at 0, but radius values start at 1, hence the +1. For
            // example, progress 0 shows and sends 1, and progress 9 sends 10. updateRadiusView
            // subtracts 1 to go back.
            radiusValueSeekBar.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            // Only user drags update the label while moving. Progress set from
                            // code comes from updateRadiusView, which writes the label itself.
                            if (fromUser) {
                                radiusValueTextView.text = (progress + 1).toString()
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        // The view model hears about the radius only when the drag ends, so one
                        // drag gives one radius change rather than one per step.
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            seekBar?.apply {
                                viewModel.onRadiusValueChanged(progress + 1)
                            }
                        }
                    }
            )

            // Length unit types: 1 - miles, 2 - kilometers
            radiusUnitMiles.setOnClickListener {
                // The unit buttons only notify the view model. Their highlight changes later, when
                // onRadiusChangedEvent reaches updateRadiusView.
                viewModel.onRadiusUnitsChanged(RestaurantGeoSecurity.LengthUnitType.Mile)
            }
            radiusUnitKilometers.setOnClickListener {
                viewModel.onRadiusUnitsChanged(RestaurantGeoSecurity.LengthUnitType.Kilometer)
            }

            // confirmLayout, which holds this button, is visible only in SEARCHING_ON_MAP mode.
            confirmBtn.setOnClickListener {
                viewModel.onConfirmAddress()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // This is the last step of the location check. updateEvent or onCheckPermissionsEvent
        // calls checkLocationSettings, and its result arrives here. If the settings are satisfied
        // and both services and permission are on, the map shows the user's location and the view
        // model is updated. If either is off, the permissions dialog opens. If the settings are
        // not satisfied, the screen exits.
        mainSharedViewModel.isLocationSettingsSatisfied.observeEvent(viewLifecycleOwner) { isSatisfied ->
            if (isSatisfied) {
                if (isLocationEnabled() && isLocationPermissionsGranted()) {
                    enableMyLocationOnMap()
                    viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                } else {
                    requestLocationPermissions(LocationStateBundle(isLocationServicesEnabled = isLocationEnabled(), isLocationPermissionsGranted = isLocationPermissionsGranted()))
                }
            } else {
                exitCurrent()
            }
        }

        // updateEvent and onCheckPermissionsEvent only start the shared location check; the
        // follow-up happens in the observer above.
        viewModel.updateEvent.observe(viewLifecycleOwner) {
            mainSharedViewModel.checkLocationSettings()
        }

        viewModel.onCheckPermissionsEvent.observe(viewLifecycleOwner, EventObserver {
            mainSharedViewModel.checkLocationSettings()
        })

        viewModel.onEditEnabledStateChangedEvent.observe(viewLifecycleOwner) { isEnabled ->
            onEditEnabledStateChanged(isEnabled)
        }

        // Follows the view model's enabled state, which also sets the toolbar switch.
        viewModel.onGeoSecurityEnabled.observe(viewLifecycleOwner) { isEnabled ->
            onGeoSecurityEnabledStateChanged(isEnabled)
        }

        // Each mode chooses which panels and menu items show. DEFAULT shows the search bar and
        // radius panel with the switch. QUERYING shows only the search view and hides the toolbar.
        // SEARCHING_ON_MAP shows the toolbar with the close item and the confirm panel.
        // action_apply is hidden in all three modes.
        viewModel.onScreenModeChangedEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state) {
                GeoSecuritySettingsViewModel.State.DEFAULT -> {
                    hideKeyboard()
                    binding.toolBar.isVisible = true
                    binding.searchLayout.isVisible = true
                    binding.searchView.isVisible = false
                    binding.radiusLayout.isVisible = true
                    binding.confirmLayout.isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_switch).isVisible = true
                    binding.toolBar.menu.findItem(R.id.action_apply).isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_close).isVisible = false
                }
                GeoSecuritySettingsViewModel.State.QUERYING -> {
                    binding.toolBar.isVisible = false
                    binding.searchLayout.isVisible = false
                    binding.searchView.isVisible = true
                    binding.radiusLayout.isVisible = false
                    binding.confirmLayout.isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_switch).isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_apply).isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_close).isVisible = false
                    // The keyboard is requested after the search view is made visible, so the
                    // field can take focus.
                    showForSearchKeyboard()
                }
                GeoSecuritySettingsViewModel.State.SEARCHING_ON_MAP -> {
                    hideKeyboard()
                    binding.toolBar.isVisible = true
                    binding.searchLayout.isVisible = false
                    binding.searchView.isVisible = false
                    binding.radiusLayout.isVisible = false
                    binding.confirmLayout.isVisible = true
                    binding.toolBar.menu.findItem(R.id.action_switch).isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_apply).isVisible = false
                    binding.toolBar.menu.findItem(R.id.action_close).isVisible = true
                }
            }
        })

        // The security-state, saving and address observers share one loadingView overlay. Each
        // sets its own text before showing it, so the latest RUNNING event decides the text.
        viewModel.onUpdatingSecurityStateEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.RUNNING -> {
                    binding.loadingView.loadingTextView.text = getString(R.string.RETRIEVING_SECURITY_SETTINGS_INFORMATION)
                    binding.loadingView.root.isVisible = true
                }
                LoadingState.Status.SUCCESS -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.FAILED -> {
                    binding.loadingView.root.isVisible = false
                    // An access-denied error gets the permission dialog. Any other failure gets a
                    // dialog whose retry calls updateSecurityState again.
                    if (state.throwable is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(state.throwable.accessDeniedType)
                    } else {
                        showUpdatingSecurityStateError()
                    }
                }
            }
        })

        viewModel.onSavingSecurityStateEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.RUNNING -> {
                    binding.loadingView.loadingTextView.text = getString(R.string.SAVING_SECURITY_SETTINGS_INFORMATION)
                    binding.loadingView.root.isVisible = true
                }
                LoadingState.Status.SUCCESS -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.FAILED -> {
                    binding.loadingView.root.isVisible = false
                    showSavingSecurityStateError()
                }
            }
        })

        // A failure here closes the screen when the dialog is dismissed without retry (exitOnFail
        // true). A failure on the search address below goes back through viewModel.onBack instead.
        viewModel.addressLoadingStateEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.RUNNING -> {
                    binding.loadingView.loadingTextView.text = getString(R.string.RETRIEVING_ADDRESS_FOR_LOCATION)
                    binding.loadingView.root.isVisible = true
                }
                LoadingState.Status.SUCCESS -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.FAILED -> {
                    binding.loadingView.root.isVisible = false
                    showRetrievingAddressError(true)
                }
            }
        })

        // For search lookups, COLD and RUNNING leave the overlay untouched, so no loading text
        // appears. SUCCESS and FAILED still hide an overlay that another event may have shown.
        viewModel.onSearchAddressLoadingStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.COLD -> {
                }
                LoadingState.Status.RUNNING -> {
                }
                LoadingState.Status.SUCCESS -> {
                    binding.loadingView.root.isVisible = false
                }
                LoadingState.Status.FAILED -> {
                    binding.loadingView.root.isVisible = false
                    showRetrievingAddressError(false)
                }
            }
        }

        // Turns on or off the camera-driven updates in both subscriptions.
        viewModel.onReactForCoordinatesChangesFromMapEvent.observe(viewLifecycleOwner, EventObserver {
            isSearchOnMap = it
        })

        viewModel.onQueryDataStateChanged.observe(viewLifecycleOwner, EventObserver { state ->
            updateSearchItems(state.data)
        })

        // A full address update draws the marker and moves the camera to the address, resetting
        // the zoom to DEFAULT_MAP_ZOOM_LEVEL. An empty optional changes nothing.
        viewModel.onAddressUpdatedEvent.observe(viewLifecycleOwner, EventObserver { addressOptional ->
            addressOptional.value?.let { address ->
                binding.queryTextView.text = address.name
                updateConfirmView(address)
                drawMarkerForAddress(address)
                moveToCoordinates(lat = address.coordinates.latitude, lng = address.coordinates.longitude, changeZoom = true)
            }
        })

        // Same as above, but the camera keeps its current zoom, so a zoom the user chose while
        // picking on the map is not reset.
        viewModel.onSearchAddressUpdatedEvent.observe(viewLifecycleOwner, EventObserver { addressOptional ->
            addressOptional.value?.let { address ->
                binding.queryTextView.text = address.name
                updateConfirmView(address)
                drawMarkerForAddress(address)
                moveToCoordinates(lat = address.coordinates.latitude, lng = address.coordinates.longitude, changeZoom = false)
            }
        })

        viewModel.onRadiusChangedEvent.observe(viewLifecycleOwner, EventObserver { radius ->
            updateRadiusView(radius)
        })

        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver {
            exitCurrent()
        })
    }

    private fun isLocationEnabled(): Boolean = LocationUtils.isLocationServicesEnabled(requireContext())

    /**
     * The never-ask-again state is saved for every result before the request code is checked. 235
     * must match the code passed to requestPermissions in showPermissionsDialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val permissionsNeverAskAgainState = saveAndGetPermissionsNeverAskAgainState(permissions, grantResults)
        when (requestCode) {
            // location permissions request
            235 -> {
                // An empty result array, as from an interrupted request, counts as a denial. The
                // view model hears the new state only when all requested permissions were granted.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                    if (isLocationEnabled() && isLocationPermissionsGranted()) {
                        enableMyLocationOnMap()
                    }
                } else {
                    // If the system will no longer show the prompt, the user is sent to the app's
                    // settings page. Otherwise the screen exits.
                    if (permissionsNeverAskAgainState.shouldRequestFromSettings) {
                        navigateToMrTomatoSettings()
                    } else {
                        exitCurrent()
                    }
                }
            }
        }
    }

    private fun isLocationPermissionsGranted(): Boolean = LocationUtils.isLocationPermissionsGranted(requireContext())

    private fun requestLocationPermissions(locationStateBundle: LocationStateBundle) {
        showPermissionsDialog(locationStateBundle)
    }

    /**
     * The dialog is shown on the activity's fragment manager. Its listener calls back into this
     * fragment through the labeled this, either to open location settings, to ask for the
     * permissions with code 235, or to exit.
     */
    private fun showPermissionsDialog(locationStateBundle: LocationStateBundle) {
        LocationPermissionsDisabledDialogFragment.newInstance(locationStateBundle).apply {
            listener = object : LocationPermissionsDisabledDialogFragment.Listener {
                override fun onEnableLocationService() {
                    LocationUtils.openLocationServicesSettings(this@GeoSecuritySettingsFragment.requireContext())
                }

                override fun onEnableLocationPermissions() {
                    this@GeoSecuritySettingsFragment.requestPermissions(LocationUtils.LOCATION_PERMISSIONS, 235)
                }

                override fun onFailed() {
                    this@GeoSecuritySettingsFragment.exitCurrent()
                }
            }
        }.let { dialog -> dialog.show(requireActivity().supportFragmentManager, dialog.tag) }
    }

    /**
     * Greys the description and search text to tm_gray_30 when disabled and tm_gray_100 when
     * enabled. It also enables or disables the toolbar switch, the search bar, the seek bar and
     * both unit buttons together.
     */
    private fun onEditEnabledStateChanged(isEnabled: Boolean) {
        (
                binding.toolBar.menu
                        ?.findItem(R.id.action_switch)
                        ?.actionView as? ViewGroup
                )
                ?.apply {
                    (findViewById<View>(R.id.switch_btn) as? SwitchCompat)?.apply {
                        this.isEnabled = isEnabled
                    }
                    (findViewById<View>(R.id.switch_background_view) as? LinearLayout)?.apply {
                        setBackgroundResource(if (isEnabled) R.drawable.shape_oval_white_with_stroke_gray_10 else R.drawable.shape_oval_white_with_stroke_gray_10)
                    }
                }

        binding.geosecurityDescriptionTextView.setTextColor(ContextCompat.getColor(requireContext(), if (isEnabled) R.color.tm_gray_100 else R.color.tm_gray_30))

        binding.searchLayout.isEnabled = isEnabled
        binding.queryTextView.setTextColor(ContextCompat.getColor(requireContext(), if (isEnabled) R.color.tm_gray_100 else R.color.tm_gray_30))

        binding.radiusValueSeekBar.isEnabled = isEnabled
        binding.radiusUnitMiles.isEnabled = isEnabled
        binding.radiusUnitKilometers.isEnabled = isEnabled
    }

    /**
     * Sets the switch to match the view model. The map shows only when geo security is on and the
     * description only when it is off, so exactly one of them is visible.
     */
    private fun onGeoSecurityEnabledStateChanged(isEnabled: Boolean) {
        (
                binding.toolBar.menu
                        ?.findItem(R.id.action_switch)
                        ?.actionView as? ViewGroup
                )
                ?.apply {
                    (findViewById<View>(R.id.switch_btn) as? SwitchCompat)?.apply {
                        isChecked = isEnabled
                    }
                }

        binding.mapLayout.isVisible = isEnabled
        binding.geosecurityDescriptionTextView.isVisible = !isEnabled
    }

    /**
     * Retry is offered unless the denial type is SystemAccessLevel, but dismissing always exits,
     * retry or not. This dialog uses childFragmentManager, while the other error dialogs use
     * parentFragmentManager.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType?) {
        val errorString = getString(R.string.ERROR_DENIED)
        ErrorDialogFragment.newInstance(
                withRetry = accessDeniedType != Permissions.AccessDeniedType.SystemAccessLevel,
                message = errorString
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    exitCurrent()
                }
            })
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * Dismissing with retry keeps the screen open, and dismissing without retry exits. The retry
     * listener reloads the security state.
     */
    private fun showUpdatingSecurityStateError() {
        ErrorDialogFragment.newInstance(
                withRetry = true,
                message = getString(R.string.ERROR_FAILED_TO_RETRIEVE_SECURITY_SETTINGS_INFORMATION),
                withErrorHeader = true
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) exitCurrent()
                }
            })
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    viewModel.updateSecurityState()
                }
            })
        }.show(parentFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * Same dismiss rule as the update error. Retry saves the settings again.
     */
    private fun showSavingSecurityStateError() {
        ErrorDialogFragment.newInstance(
                withRetry = true,
                message = getString(R.string.ERROR_FAILED_TO_SAVE_SECURITY_SETTINGS_INFORMATION),
                withErrorHeader = true
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) exitCurrent()
                }
            })
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    viewModel.onSaveSecuritySettings()
                }
            })
        }.show(parentFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * exitOnFail decides whether dismissing without retry closes the screen or steps back through
     * the view model. Retry runs update again with the current services and permission state.
     */
    private fun showRetrievingAddressError(exitOnFail: Boolean) {
        ErrorDialogFragment.newInstance(
                withRetry = true,
                message = getString(R.string.ERROR_FAILED_TO_RETRIEVE_ADDRESS_FOR_LOCATION),
                withErrorHeader = true
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) {
                        if (exitOnFail) {
                            exitCurrent()
                        } else {
                            viewModel.onBack()
                        }
                    }
                }
            })
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                }
            })
        }.show(parentFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * Sets the map's view to a hardware layer and puts the touch handling on mapsHelperView, which
     * lies over the map. It handles double taps and pinches itself and passes every other touch to
     * the map's own view, so pans still reach the map.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMapView = childFragmentManager.findFragmentById(R.id.maps_fragment)?.view?.apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        val doubleTapGestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes the detector's onTouchEvent report the double tap, and the
            // helper then zooms in one step.
            override fun onDoubleTap(e: MotionEvent): Boolean = true
        })
        var scaleFactor = 1f
        val scaleGestureDetector = ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                isGoogleMapCurrentZooming = true
                return true
            }

            // zoomBy works in zoom levels, and each level doubles the scale, so log2 turns a pinch
            // step into levels. A step factor of 2 zooms in by 1 level, 0.5 zooms out by 1, and 1
            // leaves the zoom unchanged.
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scaleFactor *= detector.scaleFactor
                googleMap?.moveCamera(CameraUpdateFactory.zoomBy(log2(detector.scaleFactor)))
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                isGoogleMapCurrentZooming = false
            }
        })
        try {
            // The touch listener reads binding, so it is attached only while the fragment still
            // has a view. Any exception is logged instead of thrown.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                // The helper view lies over the map and forwards the touches that are not zoom gestures
                binding.mapsHelperView.setOnTouchListener { _, event ->
                    val isDoubleTap = doubleTapGestureDetector.onTouchEvent(event)
                    // The pinch detector gets every event, including double taps, so its gesture
                    // state stays correct.
                    scaleGestureDetector.onTouchEvent(event)
                    if (isDoubleTap) {
                        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
                    } else if (!scaleGestureDetector.isInProgress) {
                        googleMapView?.dispatchTouchEvent(event)
                    }
                    // scaleFactor is reset when each gesture ends.
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        scaleFactor = 1f
                    }
                    true
                }
            }
        } catch (ex: Throwable) {
            Logger.logErrorMessage(ex.message, ex)
        }
        // googleMap is stored before setup because enableMyLocationOnMap reads this field, not the
        // map parameter.
        googleMap = map
        if (map != null) {
            setUpMapView(map)
            enableMyLocationOnMap()
        }
        // The view model is told the map is ready only after the map has been configured.
        viewModel.onMapReady()
    }

    /**
     * Turns off the built-in zoom controls, my-location button and map toolbar, and keeps rotation
     * and the compass. The camera listeners feed the two subjects that
     * subscribeToSearchLocationChanges reads.
     */
    private fun setUpMapView(googleMap: GoogleMap) {
        googleMap.apply {
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = true
            uiSettings.isCompassEnabled = true
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isMapToolbarEnabled = false

            setOnCameraMoveStartedListener {
                // For example, a finger drag gives REASON_GESTURE and sets the flag to true, while
                // an animateCamera call gives a different reason and clears it.
                isLastGoogleMapMoveFromGesture = it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
                Logger.logDebugMessage("MAP: OnCameraMoveStarted")
            }
            setOnCameraMoveListener {
                // Called for each frame of a move, so the subject gets many positions per pan.
                _onMapCameraPositionChangeSubject.onNext(cameraPosition)
            }
            setOnCameraMoveCanceledListener {
                if (isSearchOnMap) Logger.logDebugMessage("MAP: OnCameraMoveCanceled")
            }
            setOnCameraIdleListener {
                // Sends the final center once the camera settles, for the marker and circle to
                // follow.
                _onSearchLocationChangeSubject.onNext(cameraPosition.target)
            }
        }
    }

    /**
     * Permission is checked first. A SecurityException from isMyLocationEnabled is caught so that
     * a permission revoked between the check and the call does not crash the screen.
     */
    private fun enableMyLocationOnMap() {
        if (isLocationPermissionsGranted()) {
            try {
                googleMap?.isMyLocationEnabled = true
            } catch (ex: SecurityException) {
            }
        }
    }

    /**
     * The 200 ms delay gives the field time to become visible and focused before showSoftInput.
     * The lifecycle check inside skips the call if the view is gone by then, and any exception is
     * logged.
     */
    private fun showForSearchKeyboard() {
        binding.queryEditTextView.apply {
            requestFocus()
            postDelayed(
                    {
                        try {
                            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                                (this@GeoSecuritySettingsFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                                        ?.showSoftInput(binding.queryEditTextView, 0)
                            }
                        } catch (ex: Throwable) {
                            Logger.logErrorMessage(ex.message, ex)
                        }
                    },
                    200
            )
        }
    }

    /**
     * Empties the collapsed search bar, removes its focus and hides the keyboard.
     */
    private fun clearSearch() {
        binding.queryTextView.text = null
        binding.queryTextView.clearFocus()
        hideKeyboard()
    }

    /**
     * The view model's query data goes straight to the adapter. A null data list is passed on as
     * it is.
     */
    private fun updateSearchItems(items: List<PlacesSearchItemPresentationEntity>?) {
        searchAdapter.submitList(items)
    }

    /**
     * Maps the radius back to zero-based progress; a value of 5 sets progress 4. The selected unit
     * gets a green background with white text and the other gets gray, so exactly one unit looks
     * active.
     */
    private fun updateRadiusView(radius: RadiusViewEntity) {
        binding.radiusValueTextView.text = radius.value.toString()
        binding.radiusValueSeekBar.progress = (radius.value - 1)

        val colorWhite = ContextCompat.getColor(requireContext(), R.color.tm_white)
        val colorGray100 = ContextCompat.getColor(requireContext(), R.color.tm_gray_100)
        val colorGreen50 = ContextCompat.getColor(requireContext(), R.color.tm_green_50)
        val colorGray10 = ContextCompat.getColor(requireContext(), R.color.tm_gray_10)
        when (radius.lengthUnitType) {
            RestaurantGeoSecurity.LengthUnitType.Mile -> {
                binding.radiusUnitMiles.apply {
                    backgroundTintList = ColorStateList.valueOf(colorGreen50)
                    setTextColor(colorWhite)
                }
                binding.radiusUnitKilometers.apply {
                    backgroundTintList = ColorStateList.valueOf(colorGray10)
                    setTextColor(colorGray100)
                }
            }
            RestaurantGeoSecurity.LengthUnitType.Kilometer -> {
                binding.radiusUnitKilometers.apply {
                    backgroundTintList = ColorStateList.valueOf(colorGreen50)
                    setTextColor(colorWhite)
                }
                binding.radiusUnitMiles.apply {
                    backgroundTintList = ColorStateList.valueOf(colorGray10)
                    setTextColor(colorGray100)
                }
            }
        }
    }

    private fun updateConfirmView(address: AddressViewEntity) {
        binding.confirmTitleTextView.text = address.name
    }

    /**
     * The circle's radius comes from address.radius in meters. The marker icon is built only when
     * the marker is first created.
     */
    private fun drawMarkerForAddress(address: AddressViewEntity) {
        val currentPosition = LatLng(address.coordinates.latitude, address.coordinates.longitude)
        val radiusInMeters = address.radius.radiusInMeters
        val colorGreen50 = ContextCompat.getColor(requireContext(), R.color.tm_green_50)
        val colorGreen50_a30 = ContextCompat.getColor(requireContext(), R.color.tm_green_50_alpha_30)
        googleMap?.apply {
            if (addressMarkerRadiusCircle == null) {
                addressMarkerRadiusCircle = addCircle(
                        CircleOptions()
                                .center(currentPosition)
                                .radius(radiusInMeters)
                                .fillColor(colorGreen50_a30)
                                .strokeColor(colorGreen50)
                                .strokeWidth(1f)
                )
            } else {
                // Each property is compared first, so a value that has not changed is not written
                // again.
                if (addressMarkerRadiusCircle!!.center != currentPosition) addressMarkerRadiusCircle!!.center = currentPosition
                if (addressMarkerRadiusCircle!!.radius != radiusInMeters) addressMarkerRadiusCircle!!.radius = radiusInMeters
            }

            if (addressMarker == null) {
                addressMarker = addMarker(
                        MarkerOptions()
                                .position(currentPosition)
                                .title(address.name)
                                .icon(BitmapUtils.getBitmapDescriptor(requireContext(), R.drawable.ic_map_marker_pin))
                )
            } else {
                if (addressMarker!!.position != currentPosition) addressMarker!!.position = currentPosition
                if (addressMarker!!.title != address.name) addressMarker!!.title = address.name
            }
        }
    }

    /**
     * With changeZoom true the camera animates to DEFAULT_MAP_ZOOM_LEVEL (14). Otherwise it keeps
     * the current zoom and only recenters. Nothing happens before the map is ready.
     */
    private fun moveToCoordinates(lat: Double, lng: Double, changeZoom: Boolean) {
        googleMap?.let { googleMap ->
            val zoom = if (changeZoom) DEFAULT_MAP_ZOOM_LEVEL else googleMap.cameraPosition.zoom
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom))
        }
    }

    companion object {
        /**
         * Used as the starting zoom value and as the zoom level moveToCoordinates resets to.
         */
        private const val DEFAULT_MAP_ZOOM_LEVEL = 14f

        fun newInstance(): GeoSecuritySettingsFragment {
            return GeoSecuritySettingsFragment()
        }
    }
}
