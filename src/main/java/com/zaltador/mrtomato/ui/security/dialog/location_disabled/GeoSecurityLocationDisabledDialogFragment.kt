/*
 * Shows a map dialog that walks the user through turning on location services and granting
 * location permissions, then reports a Boolean result to the parent fragment. The location flags
 * are re-read on resume, after a permission request returns and when the shared activity model
 * reports a settings check. Each time, they go to the view model through update. The view model
 * answers with one-shot events, observed in onInitObservers. These switch texts, show loading or
 * error panels, open settings, request permissions, draw the address marker, move the camera, or
 * deliver the result and dismiss. The map is loaded only when Play Services are available. The
 * googleMap, addressMarker and addressMarkerRadiusCircle fields are shared state, and every map
 * step goes through them with null checks.
 */
package com.zaltador.mrtomato.ui.security.dialog.location_disabled

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentDialogGeoSecurityLocationDisabledBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.main.MainSharedViewModel
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle
import com.zaltador.mrtomato.ui.security.dialog.location_disabled.entity.CoordinatesWithRadiusBounds
import com.zaltador.mrtomato.ui.security.geosecurity.entity.AddressViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import com.zaltador.mrtomato.utils.BitmapUtils
import com.zaltador.mrtomato.utils.LocationUtils
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState

/**
 * Implements OnMapReadyCallback so onSetUpViews can pass this instance straight to getMapAsync.
 */
class GeoSecurityLocationDisabledDialogFragment: BaseDialogFragment(),
    OnMapReadyCallback {

    /**
     * Inflated from the fragment's own layoutInflater; onCreateView ignores its inflater argument
     * and only returns binding.root.
     */
    private val binding: FragmentDialogGeoSecurityLocationDisabledBinding by viewBinding {
        FragmentDialogGeoSecurityLocationDisabledBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to the host activity; this dialog asks it to check location settings and listens to
     * its isLocationSettingsSatisfied event.
     */
    private val mainSharedViewModel by activityViewModels<MainSharedViewModel>()

    /**
     * Built with the app session and a saved-state handle supplied by the savedStateViewModels
     * delegate.
     */
    private val viewModel: GeoSecurityLocationDisabledViewModel by savedStateViewModels { handle ->
        GeoSecurityLocationDisabledViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Non-null only while attached under a parent fragment that implements Callback; otherwise the
     * result in onResultEvent is dropped by the safe call.
     */
    private var callback: Callback? = null

    /**
     * Stays null until onMapReady, and for good when Play Services are missing, so each map
     * operation below silently does nothing in that case.
     */
    private var googleMap: GoogleMap? = null
    private var googleMapCurrentZoomLevel: Float = DEFAULT_MAP_ZOOM_LEVEL

    /**
     * The marker and circle are created on the first address and then mutated in place, so later
     * updates never add duplicates.
     */
    private var addressMarker: Marker? = null
    private var addressMarkerRadiusCircle: Circle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null instead of throwing when the parent does not implement
        // Callback.
        callback = parentFragment as? Callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Taps outside the card do not close it; any dismissal that does happen still reaches
            // the view model through onDismiss.
            setCanceledOnTouchOutside(false)
            window?.apply {
                // Window features must be requested before content is set, which is why this sits
                // in onCreateDialog rather than onStart.
                requestFeature(Window.FEATURE_NO_TITLE)
                setWindowAnimations(R.style.WindowSlideUpDown)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The transparent background lets the layout draw its own shape; width is the screen
            // minus _8sdp, e.g. 1080 px minus 16 px gives 1064 px.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            resources.apply {
                setLayout(
                    displayMetrics.widthPixels - getDimension(R.dimen._8sdp).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading both flags here catches changes made in system settings while the dialog was
        // in the background.
        viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
        if (isLocationEnabled() && isLocationPermissionsGranted()) {
            enableMyLocationOnMap()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including the one after onResultEvent.
        viewModel.onDismiss()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The helper records the outcome and returns an object whose shouldRequestFromSettings
        // picks the second branch below.
        saveAndGetPermissionsNeverAskAgainState(permissions, grantResults).apply {
            when (requestCode) {
                LOCATION_PERMISSIONS_REQUEST_CODE -> {
                    // An empty grantResults counts as a denial. With full grant the state is
                    // refreshed; with a permanent denial the app settings open; otherwise the
                    // dialog closes.
                    if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                        viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                        if (isLocationEnabled() && isLocationPermissionsGranted()) {
                            enableMyLocationOnMap()
                        }
                    } else if (shouldRequestFromSettings) {
                        navigateToMrTomatoSettings()
                    } else dismiss()
                }
            }
        }
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        // The map fragment is only asked for its map when Play Services report success; without
        // them noPlayServicesView is shown and googleMap stays null.
        if (isGooglePlayServicesAvailable()) {
            (childFragmentManager.findFragmentById(R.id.maps_fragment) as? SupportMapFragment)
                ?.getMapAsync(this@GeoSecurityLocationDisabledDialogFragment)
        }
        binding.apply {
            noPlayServicesView.visibility =
                if (isGooglePlayServicesAvailable()) View.GONE else View.VISIBLE
            // The label is set in changeVieState; the action that follows comes back from the view
            // model as events.
            applyBtn.setOnClickListener { viewModel.onApply() }
            errorRetryBtn.setOnClickListener { viewModel.onRetry() }
        }
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        // Any ConnectionResult other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        return googleAPI.isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // With Play Services, a false result asks the view model to dismiss; without them, the
        // state is refreshed no matter what the event holds.
        mainSharedViewModel.isLocationSettingsSatisfied.observeEvent(viewLifecycleOwner) {
            if (isGooglePlayServicesAvailable()) {
                if (it) {
                    viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                } else viewModel.onDismiss()
            } else {
                viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
            }
        }
        // Each new location state triggers another settings check on the shared model and redraws
        // the permission card and button.
        viewModel.onLocationStateEvent.observe(viewLifecycleOwner, EventObserver {
            mainSharedViewModel.checkLocationSettings()
            changeVieState(it)
        })
        viewModel.onUpdatePermissionsEvent.observe(viewLifecycleOwner, EventObserver {
            mainSharedViewModel.checkLocationSettings()
        })
        viewModel.onEnableLocationServices.observe(viewLifecycleOwner, EventObserver {
            navigateToLocationServicesSettings()
        })
        viewModel.onCheckPermissionsEvent.observe(viewLifecycleOwner, EventObserver {
            requestLocationPermissions()
        })
        // The loading observers follow one pattern: RUNNING hides the button and shows loading
        // with its own text, SUCCESS restores the button, FAILED shows an error.
        viewModel.onUpdatingSecurityStateEvent.observe(viewLifecycleOwner, EventObserver { loadingState ->
            binding.apply {
                when (loadingState.status) {
                    LoadingState.Status.RUNNING -> {
                        applyBtn.visibility = View.INVISIBLE
                        showLoading(getString(R.string.RETRIEVING_SECURITY_SETTINGS_INFORMATION))
                        hideError()
                    }
                    LoadingState.Status.SUCCESS -> {
                        applyBtn.visibility = View.VISIBLE
                        hideLoading()
                        hideError()
                    }
                    LoadingState.Status.FAILED -> {
                        applyBtn.visibility = View.INVISIBLE
                        hideLoading()
                        showError(getString(R.string.ERROR_FAILED_TO_RETRIEVE_SECURITY_SETTINGS_INFORMATION))
                    }
                    else -> {}
                }
            }
        })
        viewModel.onAddressLoadingStateEvent.observe(viewLifecycleOwner, EventObserver { loadingState ->
            binding.apply {
                when (loadingState.status) {
                    LoadingState.Status.RUNNING -> {
                        applyBtn.visibility = View.INVISIBLE
                        showLoading(getString(R.string.RETRIEVING_ADDRESS_FOR_LOCATION))
                        hideError()
                    }
                    LoadingState.Status.SUCCESS -> {
                        applyBtn.visibility = View.VISIBLE
                        hideLoading()
                        hideError()
                    }
                    LoadingState.Status.FAILED -> {
                        applyBtn.visibility = View.INVISIBLE
                        hideLoading()
                        showError(getString(R.string.ERROR_FAILED_TO_RETRIEVE_ADDRESS_FOR_LOCATION))
                    }
                    else -> {}
                }
            }
        })
        viewModel.onAddressUpdatedEvent.observe(viewLifecycleOwner, EventObserver {
            updateAddressView(it.value)
        })
        viewModel.onBoundsUpdatedEvent.observeEvent(viewLifecycleOwner) {
            onBoundsUpdated(it)
        }
        // Unlike the other loading observers, a failed availability check keeps the button visible
        // and shows no error panel.
        viewModel.onCheckingAvailabilityEvent.observe(viewLifecycleOwner, EventObserver { loadingState ->
            binding.apply {
                when (loadingState.status) {
                    LoadingState.Status.RUNNING -> {
                        applyBtn.visibility = View.INVISIBLE
                        showLoading()
                        hideError()
                    }
                    LoadingState.Status.SUCCESS -> {
                        applyBtn.visibility = View.VISIBLE
                        hideLoading()
                        hideError()
                    }
                    LoadingState.Status.FAILED -> {
                        applyBtn.visibility = View.VISIBLE
                        hideLoading()
                    }
                    else -> {}
                }
            }
        })
        // The parent gets the result before dismiss, so it is delivered even though dismissal then
        // triggers viewModel.onDismiss.
        viewModel.onResultEvent.observe(viewLifecycleOwner, EventObserver {
            callback?.onGeoSecurityBlockResult(it)
            dismiss()
        })
    }

    override fun onMapReady(map: GoogleMap) {
        // The field is assigned first because enableMyLocationOnMap reads googleMap; the view
        // model is told last so the marker and bounds events it emits find the map ready.
        googleMap = map
        googleMap?.apply {
            setUpMapView(this)
            enableMyLocationOnMap()
        }
        viewModel.onMapReady()
    }

    private fun setUpMapView(map: GoogleMap) {
        // Built-in zoom controls, my-location button and toolbar are off; only rotation gestures
        // and the compass remain.
        map.uiSettings.apply {
            isZoomControlsEnabled = false
            isRotateGesturesEnabled = true
            isCompassEnabled = true
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
        }
    }

    /**
     * isMyLocationEnabled throws SecurityException without permission; the flags are checked first
     * and the catch covers a permission lost in between.
     */
    private fun enableMyLocationOnMap() {
        if (isLocationEnabled() && isLocationPermissionsGranted()) {
            try {
                googleMap?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                // The map is still usable without the my-location layer
            }
        }
    }

    /**
     * The card hides only when isAllEnabled. Services are tested before permissions, so with both
     * missing the user sees the services message and the ENABLE label first.
     */
    private fun changeVieState(locationState: LocationStateBundle) {
        binding.apply {
            locationPermissionsCardView.visibility =
                if (locationState.isAllEnabled) View.GONE else View.VISIBLE
            // Null clears the description once both services and permissions are in place.
            permissionsDescriptionTextView.text = when {
                !locationState.isLocationServicesEnabled -> {
                    getString(R.string.NO_LOCATION_SERVICES_ENABLED)
                }
                !locationState.isLocationPermissionsGranted -> {
                    getString(R.string.GEO_SECURITY_NO_LOCATION_PERMISSIONS)
                }
                else -> null
            }
            applyBtn.text = when {
                !locationState.isLocationServicesEnabled -> {
                    getString(R.string.ENABLE)
                }
                !locationState.isLocationPermissionsGranted -> {
                    getString(R.string.ACCEPT)
                }
                else -> {
                    getString(R.string.OK_I_GOT_IT)
                }
            }
        }
    }

    private fun isLocationEnabled(): Boolean {
        return LocationUtils.isLocationServicesEnabled(requireContext())
    }

    private fun navigateToLocationServicesSettings() {
        LocationUtils.openLocationServicesSettings(requireContext())
    }

    private fun isLocationPermissionsGranted(): Boolean {
        return LocationUtils.isLocationPermissionsGranted(requireContext())
    }

    /**
     * The fragment-level request routes its answer back to this fragment's
     * onRequestPermissionsResult under LOCATION_PERMISSIONS_REQUEST_CODE.
     */
    private fun requestLocationPermissions() {
        requestPermissions(
            LocationUtils.LOCATION_PERMISSIONS,
            LOCATION_PERMISSIONS_REQUEST_CODE
        )
    }

    private fun updateAddressView(address: AddressViewEntity?) {
        // A null address leaves whatever marker and circle are already drawn.
        address?.apply {
            drawMarkerForAddress(address)
        }
    }

    /**
     * The radius is in meters and is drawn as a translucent circle around the pin.
     */
    private fun drawMarkerForAddress(address: AddressViewEntity) {
        val coordinates = LatLng(address.coordinates.latitude, address.coordinates.longitude)
        val radius = address.radius.radiusInMeters
        val strokeColor = ContextCompat.getColor(requireContext(), R.color.tm_green_50)
        val fillColor = ContextCompat.getColor(requireContext(), R.color.tm_green_50_alpha_30)
        googleMap?.apply {
            if (addressMarkerRadiusCircle == null) {
                addressMarkerRadiusCircle = addCircle(
                    CircleOptions()
                        .center(coordinates)
                        .radius(radius)
                        .fillColor(fillColor)
                        .strokeColor(strokeColor)
                        .strokeWidth(1f)
                )
            } else {
                addressMarkerRadiusCircle?.apply {
                    // LatLng compares by value, so unchanged coordinates or radius cause no
                    // reassignment on the map objects.
                    if (center != coordinates) {
                        center = coordinates
                    }
                    if (this.radius != radius) {
                        this.radius = radius
                    }
                }
            }
            if (addressMarker == null) {
                addressMarker = addMarker(
                    MarkerOptions()
                        .position(coordinates)
                        .title(address.name)
                        .icon(
                            BitmapUtils.getBitmapDescriptor(
                                requireContext(),
                                R.drawable.ic_map_marker_pin
                            )
                        )
                )
            } else {
                addressMarker?.apply {
                    if (position != coordinates) {
                        position = coordinates
                    }
                    if (title != address.name) {
                        title = address.name
                    }
                }
            }
        }
    }

    /**
     * The camera fits every coordinate in the list with _64sdp pixels of padding;
     * LatLngBounds.Builder.build needs at least one included point.
     */
    private fun onBoundsUpdated(value: CoordinatesWithRadiusBounds) {
        googleMap?.apply {
            val builder = LatLngBounds.Builder()
            value.coordinatesList.forEach {
                builder.include(LatLng(it.latitude, it.longitude))
            }
            moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    resources.getDimensionPixelSize(R.dimen._64sdp)
                )
            )
        }
    }

    private fun showLoading(
        description: String? = null,
    ) {
        binding.apply {
            // A null description falls back to the generic LOADING text, as the availability check
            // uses.
            loadingTextView.text = description ?: getString(R.string.LOADING)
            loadingView.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    private fun showError(
        description: String? = null
    ) {
        binding.apply {
            // A null description falls back to ERROR_UNKNOWN.
            errorDescriptionTextView.text = description ?: getString(R.string.ERROR_UNKNOWN)
            errorView.visibility = View.VISIBLE
        }
    }

    private fun hideError() {
        binding.errorView.visibility = View.GONE
    }

    /**
     * Implemented by the parent fragment and found in onAttach; it receives the Boolean carried by
     * onResultEvent.
     */
    interface Callback {

        fun onGeoSecurityBlockResult(result: Boolean)
    }

    companion object {

        private const val DEFAULT_MAP_ZOOM_LEVEL = 12f
        /**
         * Only results carrying this code are handled in onRequestPermissionsResult; others are
         * ignored.
         */
        private const val LOCATION_PERMISSIONS_REQUEST_CODE = 235
        /**
         * Key under which newInstance stores the possibly null status in the arguments.
         */
        const val KEY_SECURITY_STATUS = "KEY_SECURITY_STATUS"

        fun newInstance(
            status: RestaurantGeoSecurityStatusViewEntity?
        ): GeoSecurityLocationDisabledDialogFragment {
            return GeoSecurityLocationDisabledDialogFragment().apply {
                // bundleOf accepts only Bundle-storable types and throws IllegalArgumentException
                // at runtime for any other status type.
                arguments = bundleOf(KEY_SECURITY_STATUS to status)
            }
        }
    }
}
