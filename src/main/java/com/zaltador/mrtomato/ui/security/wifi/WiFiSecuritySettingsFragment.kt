/*
 * Shows and edits Wi-Fi security settings: a master switch, a card for the current network with an
 * add button, and a list of networks that each have their own toggle. View clicks are passed to
 * WiFiSecuritySettingsViewModel, and the view model's events update the views through the
 * observers in onInitObservers. Before data is loaded, location services and location permission
 * are checked. updateEvent asks MainSharedViewModel to check location settings, and the answer
 * either calls viewModel.update, opens a dialog to enable location or permissions, or leaves the
 * screen. The result of a permission request goes back to update or leads out of the screen.
 * updateNetworks reads the lateinit adapter, so onSetUpViews must run before any network list
 * arrives.
 */
package com.zaltador.mrtomato.ui.security.wifi

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentWiFiSecuritySettingsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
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
import com.zaltador.mrtomato.ui.security.wifi.details.OnNetworkEnabledChangeListener
import com.zaltador.mrtomato.ui.security.wifi.details.WiFiSecurityNetworksAdapter
import com.zaltador.mrtomato.ui.security.wifi.entity.WiFiCurrentNetworkStateViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity
import com.zaltador.mrtomato.utils.LocationUtils
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState

/**
 * Request code for the location permission request started from the dialog;
 * onRequestPermissionsResult acts only on this code.
 */
private const val REQUEST_LOCATION_PERMISSIONS_CODE = 235

class WiFiSecuritySettingsFragment : BaseFragment() {

    /**
     * The viewBinding delegate declared below inflates fragment_wi_fi_security_settings, and the
     * fragment's view is that binding's root.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    companion object {
        fun newInstance() = WiFiSecuritySettingsFragment()
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey
        = AnalyticsModule.AppScreenKey.WiFiSecurity

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            viewModel.exit()
        }
        // CompoundButton also calls this listener when setSecurityEnabled changes isChecked from
        // code, so a state pushed by the view model is reported back through
        // onSecurityStateChanged.
        binding.switchBtn.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onSecurityStateChanged(isChecked)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }
        binding.currentNetworkAddNetworkButton.setOnClickListener {
            viewModel.addCurrent()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter is kept in a field so updateNetworks can submit lists to it later; each
            // row's toggle forwards its new state together with the row's entity.
            recyclerViewAdapter = WiFiSecurityNetworksAdapter(object : OnNetworkEnabledChangeListener {
                override fun onChangedState(newState: Boolean, networkData: WifiNetworkStatusViewEntity) {
                    viewModel.onNetworkStateChanged(newState, networkData)
                }
            })
            adapter = recyclerViewAdapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(mainSharedViewModel) {
            // Handles the result of checkLocationSettings, and both flags are read fresh at this
            // point. For example, if the result is satisfied, location is on and the permission is
            // missing, the dialog gets LocationStateBundle(true, false). If the result is not
            // satisfied, the screen is left.
            isLocationSettingsSatisfied.observeEvent(viewLifecycleOwner) { satisfied ->
                if (satisfied) {
                    if (isLocationEnabled && isLocationPermissionsGranted) {
                        viewModel.update(isLocationEnabled, isLocationPermissionsGranted)
                    } else {
                        requestLocationPermissions(
                            LocationStateBundle(
                                isLocationEnabled,
                                isLocationPermissionsGranted
                            )
                        )
                    }
                } else {
                    exitCurrent()
                }
            }
        }
        with(viewModel) {
            // Reloads do not call update directly; they always go through the shared location
            // check first, which leads back to update only when both location flags are true.
            updateEvent.observe(viewLifecycleOwner) {
                mainSharedViewModel.checkLocationSettings()
            }
            onCheckPermissionsEvent.observe(viewLifecycleOwner, EventObserver {
                requestLocationPermissions(it)
            })
            onEditStateChangeEvent.observe(viewLifecycleOwner, EventObserver {
                setEditEnabled(it)
            })
            // Loading handler used for the initial status: RUNNING shows the full overlay. FAILED
            // with PermissionsAccessDeniedError opens an error dialog, which closes the screen on
            // dismissal only when the denied type is PermissionAccessRead. Any other failure shows
            // a toast, and COLD changes nothing.
            onSecurityStatusLoadingStateEvent.observe(viewLifecycleOwner, EventObserver {
                when (it.status) {
                    LoadingState.Status.RUNNING -> {
                        showLoading(true)
                    }
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        if (it.throwable is PermissionsAccessDeniedError) {
                            this@WiFiSecuritySettingsFragment.showPermissionDeniedError(
                                it.throwable.accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead
                            )
                        } else {
                            showToast(it.throwable)
                        }
                    }
                    LoadingState.Status.SUCCESS -> {
                        hideLoading()
                    }
                    LoadingState.Status.COLD -> {
                    }
                }
            })
            // Uses the same handling as the status loading above, for updates to the security
            // state.
            onSecurityStatusUpdatingStateEvent.observe(
                viewLifecycleOwner,
                EventObserver { loadingState ->
                    when (loadingState.status) {
                        LoadingState.Status.RUNNING -> {
                            showLoading(true)
                        }
                        LoadingState.Status.FAILED -> {
                            hideLoading()
                            if (loadingState.throwable is PermissionsAccessDeniedError) {
                                this@WiFiSecuritySettingsFragment.showPermissionDeniedError(
                                    loadingState.throwable.accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead
                                )
                            } else {
                                showToast(loadingState.throwable)
                            }
                        }
                        LoadingState.Status.SUCCESS -> {
                            hideLoading()
                        }
                        LoadingState.Status.COLD -> {
                        }
                    }
                })
            // Uses the same handling again, for adding the current network.
            onAddingNetworkLoadingStateEvent.observe(
                viewLifecycleOwner,
                EventObserver { loadingState ->
                    when (loadingState.status) {
                        LoadingState.Status.RUNNING -> {
                            showLoading(true)
                        }
                        LoadingState.Status.FAILED -> {
                            hideLoading()
                            if (loadingState.throwable is PermissionsAccessDeniedError) {
                                this@WiFiSecuritySettingsFragment.showPermissionDeniedError(
                                    loadingState.throwable.accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead
                                )
                            } else {
                                showToast(loadingState.throwable)
                            }
                        }
                        LoadingState.Status.SUCCESS -> {
                            hideLoading()
                        }
                        LoadingState.Status.COLD -> {
                        }
                    }
                })

            // Uses the same handling again, for toggling a single network.
            onNetworkStateChangeLoadingStateEvent.observe(
                viewLifecycleOwner,
                EventObserver { loadingState ->
                    when (loadingState.status) {
                        LoadingState.Status.RUNNING -> {
                            showLoading(true)
                        }
                        LoadingState.Status.FAILED -> {
                            hideLoading()
                            if (loadingState.throwable is PermissionsAccessDeniedError) {
                                this@WiFiSecuritySettingsFragment.showPermissionDeniedError(
                                    loadingState.throwable.accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead
                                )
                            } else {
                                showToast(loadingState.throwable)
                            }
                        }
                        LoadingState.Status.SUCCESS -> {
                            hideLoading()
                        }
                        LoadingState.Status.COLD -> {
                        }
                    }
                })

            onCurrentNetworkChangedEvent.observe(
                viewLifecycleOwner,
                EventObserver {
                    // value may be null, and in that case updateCurrentNetwork hides the
                    // current-network card.
                    updateCurrentNetwork(it.value)
                })
            onSecurityEnabledEvent.observe(viewLifecycleOwner, EventObserver {
                setSecurityEnabled(it)
            })
            onAvailableNetworksChangeEvent.observe(viewLifecycleOwner, EventObserver {
                updateNetworks(it)
            })
            onExitEvent.observe(viewLifecycleOwner, EventObserver {
                exitCurrent()
            })
        }
    }

    /**
     * When editing is off, the switch is disabled, the add button is hidden and the placement
     * overlay is shown. updateCurrentNetwork also sets the add button's visibility, so whichever
     * of the two runs last decides it.
     */
    private fun setEditEnabled(isEditEnabled: Boolean) {
        binding.apply {
            switchBtn.isEnabled = isEditEnabled
            currentNetworkAddNetworkButton.visibility =
                if (isEditEnabled) View.VISIBLE else View.GONE
            disableEditingPlacementView.visibility = if (isEditEnabled) View.GONE else View.VISIBLE
        }
    }

    /**
     * Scoped to the activity, so the location check and its result event are shared with other
     * screens of that activity.
     */
    private val mainSharedViewModel by activityViewModels<MainSharedViewModel>()

    /**
     * Builds the view model from the app-wide session and the saved state handle passed in by the
     * delegate.
     */
    private val viewModel by savedStateViewModels { handle ->
        val session = TomatoApp.getInstance().session
        WiFiSecuritySettingsViewModel(session, handle)
    }

    private lateinit var recyclerViewAdapter: WiFiSecurityNetworksAdapter

    private val binding by viewBinding {
        FragmentWiFiSecuritySettingsBinding.bind(inflateView(R.layout.fragment_wi_fi_security_settings, true))
    }

    /**
     * Each read queries the system again, and requireContext means these flags may only be read
     * while the fragment is attached.
     */
    private val isLocationEnabled: Boolean
        get() = LocationUtils.isLocationServicesEnabled(requireContext())

    private val isLocationPermissionsGranted: Boolean
        get() = LocationUtils.isLocationPermissionsGranted(requireContext())

    private fun requestLocationPermissions(locationStateBundle: LocationStateBundle) {
        showPermissionsDialog(locationStateBundle)
    }

    /**
     * The never-ask-again state is saved before the request code is checked, so this happens for
     * every request code. An empty grantResults, as when the request is cancelled, counts as a
     * denial. When the permission is granted, both flags are re-read before update is called. When
     * it is denied, the app settings open if shouldRequestFromSettings is true, and otherwise the
     * screen is left.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val permissionsState = saveAndGetPermissionsNeverAskAgainState(permissions, grantResults)

        when (requestCode) {
            REQUEST_LOCATION_PERMISSIONS_CODE -> {
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    viewModel.update(isLocationEnabled, isLocationPermissionsGranted)
                } else {
                    if (permissionsState.shouldRequestFromSettings) {
                        navigateToMrTomatoSettings()
                    } else {
                        exitCurrent()
                    }
                }
            }
        }
    }

    /**
     * The dialog is shown on the activity's fragment manager. The permission request is made on
     * this fragment, so its result comes back to onRequestPermissionsResult here. onFailed leaves
     * the screen.
     */
    private fun showPermissionsDialog(locationStateBundle: LocationStateBundle) {
        LocationPermissionsDisabledDialogFragment.newInstance(locationStateBundle).apply {
            listener = object : LocationPermissionsDisabledDialogFragment.Listener {
                override fun onEnableLocationService() {
                    LocationUtils.openLocationServicesSettings(this@WiFiSecuritySettingsFragment.requireContext())
                }

                override fun onEnableLocationPermissions() {
                    this@WiFiSecuritySettingsFragment.requestPermissions(LocationUtils.LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSIONS_CODE)
                }

                override fun onFailed() {
                    this@WiFiSecuritySettingsFragment.exitCurrent()
                }
            }
        }.let { it.show(requireActivity().supportFragmentManager, it.tag) }
    }

    /**
     * With initial true, the full overlay is shown and swipe-to-refresh is turned off. With false,
     * the overlay is hidden and the refresh spinner runs instead. Every call in this class passes
     * true.
     */
    private fun showLoading(initial: Boolean) {
        binding.apply {
            loadingView.root.visibility = if (initial) View.VISIBLE else View.GONE
            swipeToRefreshLayout.isEnabled = !initial
            swipeToRefreshLayout.isRefreshing = !initial
        }
    }

    /**
     * Returns both loading indicators to idle and allows pull-to-refresh again.
     */
    private fun hideLoading() {
        binding.apply {
            loadingView.root.visibility = View.GONE
            swipeToRefreshLayout.isEnabled = true
            swipeToRefreshLayout.isRefreshing = false
        }
    }

    /**
     * A null item hides the card and clears its texts. The add button is shown only when
     * isAvailable is true, and a null item gives false through orFalse.
     */
    private fun updateCurrentNetwork(item: WiFiCurrentNetworkStateViewEntity?) {
        binding.apply {
            currentNetworkView.visibility = if (item == null) View.GONE else View.VISIBLE

            currentNetworkTitleTextView.text = item?.name
            currentNetworkIdTextView.text = item?.id
            currentNetworkAddNetworkButton.visibility =
                if (item?.isAvailable.orFalse()) View.VISIBLE else View.GONE

        }
    }

    private fun setSecurityEnabled(enabled: Boolean) {
        binding.apply {
            // Assigns only when the value differs, so the switch listener runs only on a real
            // change.
            if (switchBtn.isChecked != enabled) {
                switchBtn.isChecked = enabled
            }
            wirelessSecurityDisabledView.visibility = if (enabled) View.GONE else View.VISIBLE
            wirelessSecurityEnabledView.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null or empty list hides the list view, but the list is still submitted to the adapter,
     * including null.
     */
    private fun updateNetworks(networks: List<WifiNetworkStatusViewEntity>?) {
        binding.networksListView.visibility = if (networks.isNullOrEmpty()) View.GONE else View.VISIBLE
        recyclerViewAdapter.submitList(networks)
    }


    /**
     * The dialog is hosted by the child fragment manager. The view model's exit runs only when the
     * dialog is dismissed without retry and exitOnClose is true.
     */
    private fun showPermissionDeniedError(exitOnClose: Boolean) {
        val errorText =
            getString(R.string.ERROR_DENIED)
        childFragmentManager.beginTransaction().apply {
            ErrorDialogFragment.newInstance(
                false,
                errorText, false
            ).apply {
                this.onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(withRetry: Boolean) {
                        if (!withRetry && exitOnClose) {
                            viewModel.exit()
                        }
                    }
                }
            }.show(this, ErrorDialogFragment::class.java.name)
        }

    }
}
