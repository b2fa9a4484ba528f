/*
 * Bottom sheet that offers to take a photo or record a video. Each click passes the current
 * camera-permission state to the view model, which answers with UI events that handleUiEvent turns
 * into a permission dialog, a capture intent or a final result. When permission is missing, an
 * explanatory dialog leads to the system request, and a full grant calls the view model again with
 * true. Captures go through MediaStoreCompat. On RESULT_OK its stored path goes back to the view
 * model, whose SendResultAndExit event hands the URI to the listener and closes the sheet.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.camera_menu

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.databinding.FragmentCameraMenuBottomSheetBinding
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.picker.internal.utils.MediaStoreCompat
import com.zaltador.mrtomato.ui.media.picker.ui.camera_menu.entity.CameraMenuBottomSheetUiEvent
import com.zaltador.mrtomato.ui.media.picker.ui.permissions.MediaPermissionsDisabledDialogFragment
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState

class CameraMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onMediaAdded(uri: Uri)
    }

    private val binding by viewBinding { FragmentCameraMenuBottomSheetBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<CameraMenuBottomSheetViewModel>()

    /**
     * Set in onActivityCreated; takePhoto, recordVideo and onActivityResult read it, so it must be
     * set before any click-driven event arrives.
     */
    private lateinit var mMediaStoreCompat: MediaStoreCompat

    /**
     * Receives the captured media URI; when it is null the result is dropped, but the sheet still
     * dismisses.
     */
    var listener: Listener? = null

    companion object {
        /**
         * Codes 1 and 2 are the only permission request codes that onRequestPermissionsResult
         * retries; any other code is ignored there.
         */
        private const val REQUEST_CODE_TAKE_A_PHOTO = 1
        private const val REQUEST_CODE_RECORD_A_VIDEO = 2
        /**
         * Codes 24 and 25 tag the capture activities so onActivityResult knows which stored path
         * to read.
         */
        private const val REQUEST_CODE_CAPTURE = 24
        private const val REQUEST_CODE_CAPTURE_VIDEO = 25

        fun newInstance(): CameraMenuBottomSheetDialogFragment {
            return CameraMenuBottomSheetDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetUpViews()
        onInitObservers()
    }

    /**
     * Runs after onViewCreated, so the view exists before the capture helper is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mMediaStoreCompat = MediaStoreCompat(requireActivity(), this)
    }

    /**
     * Permission is checked at click time, so the view model decides between asking for it and
     * starting a capture.
     */
    private fun onSetUpViews() = with(binding) {
        takeAPhotoView.setOnClickListener {
            viewModel.onTakeAPhoto(isCameraPermissionGranted())
        }
        recordAVideoView.setOnClickListener {
            viewModel.onRecordAVideo(isCameraPermissionGranted())
        }
    }

    private fun onInitObservers() {
        // Bound to the view's lifecycle, so events are handled only while the sheet's view exists.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::handleUiEvent)
    }

    private fun handleUiEvent(uiEvent: CameraMenuBottomSheetUiEvent) {
        when (uiEvent) {
            is CameraMenuBottomSheetUiEvent.RequestCameraPermission -> requestAccessCameraPermissions(
                uiEvent.requestType
            )
            is CameraMenuBottomSheetUiEvent.TakePhoto -> takePhoto()
            is CameraMenuBottomSheetUiEvent.RecordVideo -> recordVideo(
                uiEvent.maxDurationSec,
                uiEvent.maxSize,
                uiEvent.isLowQuality
            )
            is CameraMenuBottomSheetUiEvent.SendResultAndExit -> sendResultAndExit(uiEvent.uri)
        }
    }

    private fun isCameraPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The event's requestType becomes the request code, which is how the grant result later finds
     * the action to retry.
     */
    private fun requestAccessCameraPermissions(requestType: Int) {
         val permissionType = android.Manifest.permission.CAMERA
        showPermissionDialog(
            permissionType = permissionType,
            onAccept = { requestPermissions(arrayOf(permissionType), requestType) }
        )
    }

    /**
     * onDeny defaults to null, so a failed dialog does nothing for callers such as the camera
     * request that pass no handler.
     */
    private fun showPermissionDialog(
        permissionType: String,
        onAccept: () -> Unit,
        onDeny: (() -> Unit)? = null
    ) {
        MediaPermissionsDisabledDialogFragment.newInstance(permissionType)
            .apply {
                listener = (object : MediaPermissionsDisabledDialogFragment.Listener {
                    override fun onEnable(permissionType: String) {
                        onAccept()
                    }

                    override fun onFailed() {
                        onDeny?.let { callback -> callback() }
                    }
                })
            }.show(
                childFragmentManager.beginTransaction(),
                MediaPermissionsDisabledDialogFragment::class.java.name
            )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Runs on every result before the grant is checked, so the saved state is updated whether
        // or not permission was granted.
        val state =
            saveAndGetPermissionsNeverAskAgainState(permissions, grantResults)

        // All three checks must pass: an empty result array (an interrupted request) counts as
        // denied, any single denial fails, and CAMERA must be among the requested permissions.
        if (grantResults.isNotEmpty()
            && grantResults.all { grantResult -> grantResult == PackageManager.PERMISSION_GRANTED }
            && permissions.contains(android.Manifest.permission.CAMERA)
        ) {
            when (requestCode) {
                REQUEST_CODE_TAKE_A_PHOTO -> viewModel.onTakeAPhoto(true)
                REQUEST_CODE_RECORD_A_VIDEO -> viewModel.onRecordAVideo(true)
            }
        } else {
            // On denial the app's settings page opens only when the returned state says so;
            // otherwise nothing happens.
            if (state.shouldRequestFromSettings) {
                navigateToMrTomatoSettings()
            }
        }
    }

    private fun takePhoto() {
        // Permission is checked again because the event may arrive after it was revoked; without
        // it, the method does nothing.
        if (isCameraPermissionGranted()) {
            mMediaStoreCompat.dispatchCaptureImageIntent(
                context = requireContext(),
                requestCode = REQUEST_CODE_CAPTURE
            )
        }
    }

    private fun recordVideo(maxDurationSec: Int, maxSize: Long, isLowQuality: Boolean) {
        if (isCameraPermissionGranted()) {
            mMediaStoreCompat.dispatchCaptureVideoIntent(
                context = requireContext(),
                requestCode = REQUEST_CODE_CAPTURE_VIDEO,
                maxDurationSec = maxDurationSec,
                maxSize = maxSize,
                isLowQuality = isLowQuality
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed captures stop here and leave the sheet open.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_CAPTURE -> {
                // MediaStoreCompat keeps this path from when it dispatched the intent; null means
                // nothing is sent on.
                val imagePath = mMediaStoreCompat.currentPhotoPath
                if (imagePath != null) {
                    viewModel.onMediaAdded(imagePath)
                }
            }

            REQUEST_CODE_CAPTURE_VIDEO -> {
                val videoPath = mMediaStoreCompat.currentVideoPath
                if (videoPath != null) {
                    viewModel.onMediaAdded(videoPath)

                }
            }

        }

    }

    private fun sendResultAndExit(uri: Uri) {
        // The listener is called before dismiss, while the fragment is still attached.
        listener?.onMediaAdded(uri)
        dismiss()
    }
}
