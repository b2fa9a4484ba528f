/*
 * A fragment with no visible controls that runs a file-pick flow driven by its view model. The
 * view model emits one-shot events. The fragment answers them by checking storage permission,
 * opening the system chooser, or showing size and empty-file toasts. Results from permission
 * prompts and the chooser flow back into the view model through onPermissionsGranted and
 * onUriSelected. The final Uri is handed straight to the target fragment's onActivityResult, and
 * then the fragment exits.
 */
package com.zaltador.mrtomato.ui.media.filePicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentFilePickerBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.picker.ui.permissions.MediaPermissionsDisabledDialogFragment
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState

class FilePickerFragment : BaseFragment() {

    companion object {
        /**
         * The default Int.MAX_VALUE leaves the size effectively unbounded. The value is only
         * stored in the arguments, because this class never reads the key itself.
         */
        fun newInstance(maxFileSizeMb: Int = Int.MAX_VALUE): FilePickerFragment =
            FilePickerFragment().apply {
                arguments = bundleOf(
                    KEY_MAX_FILE_SIZE_MB to maxFileSizeMb,
                )
            }

        private const val KEY_MAX_FILE_SIZE_MB = "KEY_MAX_FILE_SIZE_MB"
        /**
         * Each request code tags one kind of callback, so onActivityResult and
         * onRequestPermissionsResult can tell the chooser result apart from the permission result.
         */
        private const val REQUEST_CODE_CHOOSE_FILE = 121
        private const val REQUEST_CODE_WRITE_READ_EXTERNAL_STORAGE_PERMISSION = 4215
    }

    /**
     * The delegate calls requireContext when it builds the view model, so the first access must
     * happen while the fragment is attached.
     */
    private val viewModel: FilePickerViewModel by savedStateViewModels { savedStateHandle ->
        FilePickerViewModel(UriFileProvider(requireContext()), savedStateHandle)
    }
    private val binding by viewBinding { FragmentFilePickerBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK exits, and that includes the user backing out of the
        // chooser. A RESULT_OK with an unknown request code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CODE_CHOOSE_FILE -> {
                        // When the returned Intent has no data, a null Uri is passed on unchanged.
                        viewModel.onUriSelected(data?.data)
                    }
                }
            }
            else -> {
                exitCurrent()
            }
        }
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // The value is ignored; subscribing only keeps the state LiveData observed while the view
        // exists.
        viewModel.state.observe(viewLifecycleOwner) { /*no-op*/ }
        viewModel.onCheckStoragePermissionsEvent.observeEvent(viewLifecycleOwner) {
            checkExternalStoragePermissions()
        }
        viewModel.onRequestFileEvent.observeEvent(viewLifecycleOwner) {
            chooseFile()
        }
        viewModel.onFileTooBigEvent.observeEvent(viewLifecycleOwner) { maxSize ->
            showToast(getString(R.string.ERROR_FILE_SIZE_TOO_LARGE, maxSize))
        }
        viewModel.onFileEmptyEvent.observeEvent(viewLifecycleOwner) {
            showToast(getString(R.string.ERROR_FILE_EMPTY_NOT_SUPPORTED))
        }
        // The event payload wraps the Uri, and value unwraps it before it goes to the target.
        viewModel.onResultFileEvent.observeEvent(viewLifecycleOwner) { uri ->
            onResult(uri.value)
        }
    }


    private fun checkExternalStoragePermissions() {
        // Only WRITE_EXTERNAL_STORAGE is checked here. If it is already granted, the flow
        // continues at once without showing any dialog.
        if (!isReadWriteExternalStoragePermissionsGranted()) {
            requestReadWriteExternalStoragePermissions()
        } else {
            viewModel.onPermissionsGranted()
        }
    }

    private fun isReadWriteExternalStoragePermissionsGranted(): Boolean =
        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED

    private fun requestReadWriteExternalStoragePermissions() {
        // An explaining dialog comes before the system prompt. Accepting starts the runtime
        // request, which is answered in onRequestPermissionsResult, and declining exits.
        showPermissionDialog(
            permissionType = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            onAccept = {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_WRITE_READ_EXTERNAL_STORAGE_PERMISSION,
                )
            },
            onDeny = {
                exitCurrent()
            },
        )
    }

    private fun showPermissionDialog(
        permissionType: String,
        onAccept: () -> Unit,
        onDeny: (() -> Unit)? = null,
    ) {
        // The dialog is shown through childFragmentManager, with its class name as the tag.
        MediaPermissionsDisabledDialogFragment
            .newInstance(permissionType)
            .apply {
                listener = (
                    object : MediaPermissionsDisabledDialogFragment.Listener {
                        override fun onEnable(permissionType: String) {
                            onAccept()
                        }

                        override fun onFailed() {
                            // If onDeny is null, a failed dialog leaves this fragment open.
                            onDeny?.invoke()
                        }
                    }
                )
            }
            .show(childFragmentManager.beginTransaction(), MediaPermissionsDisabledDialogFragment::class.java.name)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val neverAskAgainState = saveAndGetPermissionsNeverAskAgainState(
            permissions,
            grantResults,
        )
        // An empty grantResults array counts as not granted, and so does any denial. For example,
        // GRANTED plus DENIED gives false.
        val isPermissionsGranted = grantResults.isNotEmpty() && grantResults.all { result -> result == PackageManager.PERMISSION_GRANTED }
        if (!isPermissionsGranted) {
            // After a never-ask-again denial the user is sent to the app settings and the fragment
            // stays open. Any other denial of the storage request exits.
            if (neverAskAgainState.shouldRequestFromSettings) {
                navigateToMrTomatoSettings()
            } else {
                when (requestCode) {
                    REQUEST_CODE_WRITE_READ_EXTERNAL_STORAGE_PERMISSION -> {
                        exitCurrent()
                    }
                }
            }
        } else {
            when (requestCode) {
                REQUEST_CODE_WRITE_READ_EXTERNAL_STORAGE_PERMISSION -> {
                    viewModel.onPermissionsGranted()
                }
            }
        }
    }

    private fun chooseFile() {
        var chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        chooseFile.type = "*/*"
        chooseFile.putExtra("return-data", true)
        chooseFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Wrapping the request in a chooser makes the system show an app picker, and the reply
        // still arrives under REQUEST_CODE_CHOOSE_FILE.
        chooseFile = Intent.createChooser(chooseFile, "Choose a file")
        startActivityForResult(chooseFile, REQUEST_CODE_CHOOSE_FILE)
    }

    private fun onResult(uri: Uri?) {
        // The target always receives RESULT_OK with the Uri as the Intent data, even when the Uri
        // is null. The call is made directly rather than through the framework, and then the
        // fragment closes.
        val intent = Intent().apply { data = uri }
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        exitCurrent()
    }
}
