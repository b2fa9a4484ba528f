/*
 * Shows a confirmation dialog whose title and description come from its arguments and whose exit
 * button runs a caller-supplied callback before closing. newInstance puts the two strings into the
 * arguments bundle under the shared keys. The view model reads them back through its
 * SavedStateHandle, and the observers set in onInitObservers copy each value into its text view.
 * onCreateDialog sets the window features, and onStart sizes the window each time the dialog
 * becomes visible.
 */
package com.zaltador.mrtomato.ui.dialogs.exit_confirmation

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogExitConfirmationBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.exit_confirmation.common.ExitConfirmationCommon.KEY_DESCRIPTION
import com.zaltador.mrtomato.ui.dialogs.exit_confirmation.common.ExitConfirmationCommon.KEY_TITLE

class ExitConfirmationDialogFragment : BaseFragmentDialog() {
    /**
     * Set by the caller after newInstance; when it is null the exit button only dismisses the
     * dialog.
     */
    var onExitCallback: (() -> Unit)? = null
    private val binding by viewBinding { FragmentDialogExitConfirmationBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<ExitConfirmationViewModel>()
    /**
     * Set to false by the first onStop, so any later onCreateDialog on this instance opens without
     * the slide animation.
     */
    private var showAnimation = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .also { dialog ->
                dialog.window?.apply {
                    // Window features must be requested before content is added to the window, so
                    // this runs as soon as the dialog is created.
                    requestFeature(Window.FEATURE_NO_TITLE)
                    if (showAnimation) {
                        setWindowAnimations(R.style.WindowSlideUpDown)
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onSetUpViews() {
        with(binding) {
            exitBtn.setOnClickListener { invokeCallbackAndDismiss() }
            closeBtnSmall.setOnClickListener { dismiss() }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            title.observe(viewLifecycleOwner, ::setTitle)
            description.observe(viewLifecycleOwner, ::setDescription)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A transparent window background leaves only the layout's own background visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width leaves out a twelfth of the screen, using integer division: on a
            // 1080-pixel screen, 1080 - 1080 / 12 gives 990 pixels.
            val width = resources.displayMetrics.widthPixels - (resources.displayMetrics.widthPixels / 12)
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    private fun setTitle(title: String?) {
        binding.titleTextView.text = title
    }

    private fun setDescription(description: String?) {
        binding.descriptionTextView.text = description
    }

    private fun invokeCallbackAndDismiss() {
        // The callback runs before dismiss, while the dialog is still showing.
        onExitCallback?.invoke()
        dismiss()
    }

    companion object {
        fun newInstance(
            title: String?,
            description: String?
        ): ExitConfirmationDialogFragment {
            return ExitConfirmationDialogFragment().apply {
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_DESCRIPTION to description
                )
            }
        }
    }
}
