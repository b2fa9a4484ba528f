/*
 * Shows a dialog that asks the user either to turn on location services or to grant location
 * permission, depending on the LocationStateBundle it is given. newInstance stores that bundle
 * under "KEY_LOCATION_STATE", and the view model reads it from its SavedStateHandle. The view
 * model then emits the state, which sets the texts. When the allow button is pressed, it emits one
 * of two events, which the fragment forwards to its Listener before dismissing. hasResult records
 * that an outcome was reported, so onDismiss calls onFailed only when the dialog closes some other
 * way.
 */
package com.zaltador.mrtomato.ui.security.dialog.location_permissions

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogLocationPermissionBinding
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.security.common.LocationStateBundle

class LocationPermissionsDisabledDialogFragment : DialogFragment() {

    private val binding by viewBinding { FragmentDialogLocationPermissionBinding.inflate(layoutInflater) }

    /**
     * Not kept when the fragment is recreated, so callbacks are silently skipped until a caller
     * sets it again.
     */
    var listener: Listener? = null

    private val viewModel by viewModels<LocationPermissionsDisabledDialogViewModel>()

    /**
     * Must be set before dismiss() in the event handlers, because dismissing runs onDismiss, which
     * reads this flag.
     */
    private var hasResult = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back press still cancels the dialog, and that path also ends in onFailed through
        // onDismiss.
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.apply {
            // Has to run before the dialog content is added, which is why it sits here rather than
            // in onStart.
            requestFeature(Window.FEATURE_NO_TITLE)
            setWindowAnimations(R.style.WindowSlideUpDown)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        observeViewModels()
    }

    private fun initViews() {
        binding.allowBtn.setOnClickListener { viewModel.onApply() }
        // Leaves hasResult false, so onDismiss reports onFailed.
        binding.denyBtn.setOnClickListener { dismiss() }
    }

    private fun observeViewModels() {
        viewModel.onLocationStateEvent.observeEvent(viewLifecycleOwner) {
            changeVieState(it)
        }
        viewModel.onEnableLocationServiceEvent.observeEvent(viewLifecycleOwner) {
            hasResult = true
            listener?.onEnableLocationService()
            dismiss()
        }
        viewModel.onEnableLocationPermissionsEvent.observeEvent(viewLifecycleOwner) {
            hasResult = true
            listener?.onEnableLocationPermissions()
            dismiss()
        }
    }

    /**
     * Disabled services win: with services off, the dialog asks to enable them even if permission
     * is also missing.
     */
    private fun changeVieState(locationState: LocationStateBundle) {
        binding.textView.text =
            if (!locationState.isLocationServicesEnabled) getString(R.string.NO_LOCATION_SERVICES_ENABLED)
            else getString(R.string.ALLOW_LOCATION_ACCESS)

        binding.allowBtn.text =
            if (!locationState.isLocationServicesEnabled) getString(R.string.ENABLE)
            else getString(R.string.ACCEPT)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is the screen width minus the _8sdp dimension; for example, 1080 px minus a 24
            // px dimension gives 1064 px. It is applied here because the window exists by onStart.
            setLayout(
                resources.displayMetrics.widthPixels - resources.getDimension(R.dimen._8sdp).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Fires for deny, back press and any other close that did not pass through an event
        // handler.
        if (!hasResult) listener?.onFailed()
    }

    interface Listener {
        fun onEnableLocationPermissions()
        fun onEnableLocationService()
        fun onFailed()
    }

    companion object {
        /**
         * The key must match the one the view model reads, or the view model falls back to a
         * default state.
         */
        fun newInstance(locationStateBundle: LocationStateBundle) =
            LocationPermissionsDisabledDialogFragment().apply {
                arguments = bundleOf(
                    "KEY_LOCATION_STATE" to locationStateBundle
                )
            }
    }
}
