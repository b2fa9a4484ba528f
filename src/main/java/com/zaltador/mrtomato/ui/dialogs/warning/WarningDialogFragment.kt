/*
 * Shows a warning dialog built from three arguments that newInstance stores under string keys.
 * WarningDialogViewModel reads the same keys from its SavedStateHandle, so the key strings in both
 * files must stay identical. Button taps and system cancels are passed to the view model. The view
 * model answers with UI events, which handleUiEvent forwards to listener before it dismisses the
 * dialog. listener is a plain field outside the arguments bundle, and while it is null the
 * continue and cancel callbacks reach no one.
 */
package com.zaltador.mrtomato.ui.dialogs.warning

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogWarningBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.warning.entity.WarningDialogUiEvent

class WarningDialogFragment : BaseFragmentDialog() {

    var listener: Listener? = null

    private val binding: FragmentDialogWarningBinding by viewBinding {
        FragmentDialogWarningBinding.inflate(layoutInflater)
    }
    /**
     * The default viewModels() factory hands the fragment's arguments to the view model's
     * SavedStateHandle, which is how the title and flags get there.
     */
    private val viewModel: WarningDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onSetUpViews() = with(binding) {
        closeBtnSmall.setOnClickListener {
            viewModel.onCancel()
        }
        continueBtn.setOnClickListener {
            viewModel.onContinue()
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun getTheme(): Int = R.style.TomatoDialogTheme

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.title.observe(viewLifecycleOwner, ::setTitle)
        viewModel.description.observe(viewLifecycleOwner, ::setDescription)
        viewModel.isCancelableOnTouchOutside.observe(viewLifecycleOwner, ::setIsCancelableOnTouchOutside)
        // performUiEvent is observed as one-shot events, so a cancel or continue is not handled
        // again when observation restarts.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::handleUiEvent)
    }

    private fun handleUiEvent(uiEvent: WarningDialogUiEvent) {
        when (uiEvent) {
            WarningDialogUiEvent.OnCancel -> listener?.onCancel()
            WarningDialogUiEvent.OnContinue -> listener?.onContinue()
            // The view model sends Dismiss after OnCancel or OnContinue, so the listener is told
            // before the dialog closes.
            WarningDialogUiEvent.Dismiss -> dismiss()
        }
    }

    private fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    private fun setDescription(description: String) {
        binding.descriptionTextView.text = description
    }

    private fun setIsCancelableOnTouchOutside(isCancelableOnTouchOutside: Boolean) {
        // If no dialog exists yet, dialog is null and the flag is silently not applied.
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or an outside touch takes the same route as the small close button. The
        // listener therefore gets onCancel, followed by a Dismiss event.
        viewModel.onCancel()
    }

    companion object {
        fun newInstance(
            title: String,
            description: String,
            isCancelableOnTouchOutside: Boolean
        ): WarningDialogFragment =
            WarningDialogFragment().apply {
                // These key strings must match those read in WarningDialogViewModel.
                arguments = bundleOf(
                    "KEY_TITLE" to title,
                    "KEY_DESCRIPTION" to description,
                    "KEY_IS_CANCELABLE_ON_TOUCH_OUTSIDE" to isCancelableOnTouchOutside
                )
            }
    }

    interface Listener {
        fun onContinue()
        fun onCancel()
    }
}
