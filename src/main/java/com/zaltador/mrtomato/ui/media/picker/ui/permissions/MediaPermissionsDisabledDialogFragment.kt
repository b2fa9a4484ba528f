/*
 * Shows a dialog asking the user to enable one permission, whose type comes in through the
 * fragment arguments. The view model reads that type from its SavedStateHandle, and the fragment
 * observes it to pick the message text. A tap on allow goes through viewModel.onApply and comes
 * back as a one-shot event; the fragment then sets hasResult, reports onEnable and dismisses. Any
 * other dismissal ends in onFailed, so the caller gets exactly one callback per dismissal.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.permissions

import android.Manifest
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
import com.zaltador.mrtomato.databinding.FragmentDialogMediaPermissionBinding
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class MediaPermissionsDisabledDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(permissionType: String): MediaPermissionsDisabledDialogFragment =
            MediaPermissionsDisabledDialogFragment().apply {
                // The key "permission_type" must match the one the view model reads, because
                // viewModels() fills the SavedStateHandle from these arguments.
                arguments = bundleOf(
                    "permission_type" to permissionType
                )
            }
    }

    interface Listener {
        fun onEnable(permissionType: String)
        fun onFailed()
    }

    /**
     * The caller sets this after creation; it is not restored with the fragment, so it may be null
     * after recreation.
     */
    var listener: Listener? = null

    private val viewModel by viewModels<MediaPermissionsDisabledDialogViewModel>()
    private val binding: FragmentDialogMediaPermissionBinding by viewBinding(
        { FragmentDialogMediaPermissionBinding.inflate(layoutInflater) }
    )
    /**
     * This flag tells onDismiss whether onEnable was already sent, so that onFailed is not also
     * sent.
     */
    private var hasResult = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModels()
    }

    private fun initViews() {
        binding.allowBtn.setOnClickListener { viewModel.onApply() }
        binding.denyBtn.setOnClickListener { dismiss() }
    }

    private fun observeViewModels() {
        viewModel.permissionTypeChanged.observe(viewLifecycleOwner, { changeVieState(it) })
        viewModel.onEnablePermissionsEvent.observeEvent(viewLifecycleOwner) {
            // This is set before dismiss(), because dismiss leads to onDismiss, which reads the
            // flag.
            hasResult = true
            listener?.onEnable(it)
            dismiss()
        }
    }

    private fun changeVieState(permissionType: String) {
        // Any other type sets the text to null, which leaves the message blank.
        binding.textView.text = when (permissionType) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> getString(R.string.ALLOW_STORAGE_ACCESS)
            Manifest.permission.CAMERA -> getString(R.string.ALLOW_CAMERA_ACCESS)
            else -> null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside taps do not close the dialog, but back still cancels it, which reaches onDismiss
        // and reports onFailed.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.run {
            // requestFeature only works before content is added, so it runs here before the view
            // is attached.
            requestFeature(Window.FEATURE_NO_TITLE)
            setWindowAnimations(R.style.WindowSlideUpDown)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = resources.displayMetrics
            val marginX = resources.getDimension(R.dimen._8sdp).toInt()
            // For example, a 1080 px wide screen with marginX resolving to 24 px gives a width of
            // 1056.
            val width = displayMetrics.widthPixels - marginX
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Deny, back press and other closes all end here without a result. Clearing the listener
        // then stops any further callbacks.
        if (!hasResult) listener?.onFailed()
        listener = null
    }
}
