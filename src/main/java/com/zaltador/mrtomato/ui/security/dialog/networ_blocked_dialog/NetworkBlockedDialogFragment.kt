/*
 * Shows a dialog that asks the user to turn on location services and grant location permission,
 * lists Wi-Fi networks, and returns a yes/no result for the network security block. Button clicks,
 * onResume, permission results and the activity's location-settings check all feed
 * NetworkBlockedViewModel through update, onApply, onClose or onDismiss. The view model answers
 * with one-shot events, which the fragment turns into text changes, a loading overlay, a
 * permission request, a settings screen or a final result. The result goes to the parent fragment
 * when it implements Callback, and then the dialog dismisses itself.
 */
package com.zaltador.mrtomato.ui.security.dialog.networ_blocked_dialog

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
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.DialogFragmentNetworkBlockedBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.main.MainSharedViewModel
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle
import com.zaltador.mrtomato.ui.security.dialog.networ_blocked_dialog.datails.AvailableNetworksAdapter
import com.zaltador.mrtomato.ui.security.wifi.entity.RestaurantNetworkSecurityStatusViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.WifiNetworkStatusViewEntity
import com.zaltador.mrtomato.utils.LocationUtils
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState

class NetworkBlockedDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Puts the status, which may be null, into the arguments bundle under
         * "KEY_SECURITY_STATUS". Arguments survive fragment recreation; constructor parameters
         * would not.
         */
        fun newInstance(
            securityStatus: RestaurantNetworkSecurityStatusViewEntity?
        ): NetworkBlockedDialogFragment {
            return NetworkBlockedDialogFragment().apply {
                arguments = bundleOf(
                    "KEY_SECURITY_STATUS" to securityStatus
                )
            }
        }
    }

    /**
     * Only the parent fragment can act as this callback. It receives the result once, just before
     * the dialog dismisses.
     */
    interface Callback {

        fun onNetworkSecurityBlockResult(result: Boolean)
    }

    private val binding: DialogFragmentNetworkBlockedBinding
            by viewBinding { DialogFragmentNetworkBlockedBinding.inflate(layoutInflater) }

    /**
     * Built from the app-wide session and the value that the savedStateViewModels delegate passes
     * to this factory lambda.
     */
    private val viewModel: NetworkBlockedViewModel by savedStateViewModels {
        NetworkBlockedViewModel(
            TomatoApp.getInstance().session, it
        )
    }

    /**
     * Shared with the host activity. It runs the location settings check, and its outcome comes
     * back through isLocationSettingsSatisfied.
     */
    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()

    private var callback: Callback? = null

    private lateinit var availableNetworksAdapter: AvailableNetworksAdapter

    /**
     * Becomes false at the first onStop, so any later onCreateDialog on this same instance skips
     * the slide animation.
     */
    private var showAnimation: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            // requestFeature must run before the dialog gets content, so it runs right after super
            // builds the dialog.
            requestFeature(Window.FEATURE_NO_TITLE)

            if (showAnimation) {
                setWindowAnimations(R.style.WindowSlideUpDown)
            }
        }
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the parent fragment is missing or does not implement Callback. In that
        // case the result is not delivered anywhere, but the dialog still dismisses.
        callback = parentFragment as? Callback
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onSetUpViews() {
        availableNetworksAdapter = AvailableNetworksAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = availableNetworksAdapter

        // The check button re-reads the live location and permission state. Both close buttons and
        // deny call onClose, and only allow calls onApply.
        binding.checkBtn.setOnClickListener {
            viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
        }
        binding.closeBtnSmall.setOnClickListener {
            viewModel.onClose()
        }
        binding.allowBtn.setOnClickListener {
            viewModel.onApply()
        }
        binding.denyBtn.setOnClickListener {
            viewModel.onClose()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // When Play Services is available, a false outcome dismisses through the view model.
        // Without Play Services the outcome is ignored and the state is simply re-read.
        mainSharedViewModel.isLocationSettingsSatisfied.observeEvent(viewLifecycleOwner) {
            if (isGooglePlayServicesAvailable()) {
                if (it) {
                    viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                } else {
                    viewModel.onDismiss()
                }
            } else {
                viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
            }
        }

        // Every location state event asks the activity for a fresh settings check, whose outcome
        // arrives at the observer above, and then refreshes the texts.
        viewModel.onLocationStateEvent.observeEvent(viewLifecycleOwner) { locationState ->
            mainSharedViewModel.checkLocationSettings()
            updateViewByPermissionsState(locationState)
        }
        viewModel.onEnableLocationServices.observe(viewLifecycleOwner, EventObserver {
            navigateToLocationServicesSettings()
        })
        viewModel.onCheckPermissionsEvent.observe(viewLifecycleOwner, EventObserver {
            requestLocationPermissions()
        })
        viewModel.onLoadingStateChangedEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                else -> hideLoading()
            }
        }
        viewModel.onNetworksChangedEvent.observeEvent(viewLifecycleOwner) {
            updateAvailableNetworksList(it)
        }
        // Forwards the result first, then dismisses. dismiss in turn reaches onDismiss below,
        // which also notifies the view model.
        viewModel.onResultEvent.observe(viewLifecycleOwner, EventObserver {
            callback?.onNetworkSecurityBlockResult(it)
            dismiss()
        })

    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(requireContext())
        return status == ConnectionResult.SUCCESS
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For a screen 1080 pixels wide: margin = 1080 / 12 = 90, so the dialog is 990 pixels
            // wide and its height wraps its content.
            val size = resources.displayMetrics.widthPixels
            val margin = resources.displayMetrics.widthPixels / 12
            // make margins on sides of dialog
            setLayout(size - margin, WRAP_CONTENT)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on every resume, because the user may come back from system settings or the
        // permission prompt with a changed state.
        viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Runs before the request code is checked, so the never-ask-again state is saved for any
        // request code.
        val permissionsState =
            saveAndGetPermissionsNeverAskAgainState(permissions, grantResults)
        when (requestCode) {
            // 235 is the request code passed by requestLocationPermissions.
            235 -> {
                when {
                    // Empty grantResults does not count as granted. It falls through to the
                    // settings branch or to onClose.
                    grantResults.isNotEmpty() &&
                            grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> {
                        viewModel.update(isLocationEnabled(), isLocationPermissionsGranted())
                    }
                    // Opens the app's settings screen when permissionsState says the permission
                    // can only be changed there. Otherwise the denial closes the dialog.
                    permissionsState.shouldRequestFromSettings -> {
                        navigateToMrTomatoSettings()
                    }
                    else -> {
                        viewModel.onClose()
                    }
                }
            }
        }
    }

    private fun updateViewByPermissionsState(locationState: LocationStateBundle) {
        // The permissions section is hidden only when locationState reports everything enabled.
        binding.permissionsView.isVisible = !locationState.isAllEnabled
        // Disabled location services take precedence. The permission prompt text shows only once
        // services are on.
        binding.textView.text = when {
            !locationState.isLocationServicesEnabled -> {
                getString(R.string.NO_LOCATION_SERVICES_ENABLED)
            }
            else -> {
                getString(R.string.ALLOW_LOCATION_ACCESS)
            }
        }
        // The allow button text follows the same rule, but the click still calls onApply either
        // way. The view model decides whether to open settings or request permissions.
        binding.allowBtn.text = when {
            !locationState.isLocationServicesEnabled -> {
                getString(R.string.ENABLE)
            }
            else -> {
                getString(R.string.ACCEPT)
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

    private fun requestLocationPermissions() {
        requestPermissions(
            LocationUtils.LOCATION_PERMISSIONS,
            235
        )
    }

    private fun updateAvailableNetworksList(wifiNetworkStatusList: List<WifiNetworkStatusViewEntity>) {
        // Replaces the whole list and redraws every row. No per-item diffing is done.
        availableNetworksAdapter.networksList = wifiNetworkStatusList
        availableNetworksAdapter.notifyDataSetChanged()
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * Runs on every dismissal, including the close buttons, back or outside touches, and the
     * dismiss after a result, so the view model is always told.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
