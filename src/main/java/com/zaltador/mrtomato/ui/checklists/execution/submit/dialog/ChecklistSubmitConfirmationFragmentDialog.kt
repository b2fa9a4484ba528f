/*
 * Shows a confirmation dialog before a checklist is submitted and reports the choice to the target
 * fragment through onActivityResult. Button clicks only notify the view model, and its one-shot
 * events drive onSuccess (RESULT_OK) or close (RESULT_CANCELED). Each of those marks the result
 * delivered and then dismisses. Any other dismissal is routed into the same exit path from
 * onDismiss. The completion flag given to newInstance reaches the view model through the fragment
 * arguments and controls the description text.
 */
package com.zaltador.mrtomato.ui.checklists.execution.submit.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogChecklistSubmitConfirmationBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.utils.setVisibleOrGone

class ChecklistSubmitConfirmationFragmentDialog : BaseFragmentDialog() {
    private val viewModel: ChecklistSubmitConfirmationViewModel by viewModels()
    private val binding: FragmentDialogChecklistSubmitConfirmationBinding by viewBinding { FragmentDialogChecklistSubmitConfirmationBinding.inflate(layoutInflater) }
    /**
     * Cleared in onStop, so a dialog built again by this same instance after it has been stopped
     * appears without the slide animation.
     */
    private var showAnimation: Boolean = true
    /**
     * Set before each dismiss that follows a delivered result, so onDismiss does not start another
     * exit that would send a second RESULT_CANCELED.
     */
    private var resultDelivered: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                if (showAnimation) {
                    setWindowAnimations(R.style.WindowSlideUpDown)
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.nextBtn.setOnClickListener {
            viewModel.onNext()
        }

        binding.closeBtnSmall.setOnClickListener {
            viewModel.onClose()
        }

        binding.cancelBtn.setOnClickListener {
            viewModel.onClose()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Leaves a margin of one twelfth of the screen width: on a 1080-pixel-wide screen,
            // 1080 - 1080 / 12 = 1080 - 90 = 990 pixels.
            val width = (resources.displayMetrics.widthPixels - (resources.displayMetrics.widthPixels / 12))
            // Replaces the window's default background with a transparent one, so only the
            // inflated layout is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onIsAllStepsCompletedEvent.observeEvent(viewLifecycleOwner, ::setStepsCompleted)
        viewModel.onApplyEvent.observeEvent(viewLifecycleOwner) { onSuccess() }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) { close() }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal that has not yet delivered a result, such as a back press or a cancel, goes
        // through the same exit path as the close buttons.
        if (!resultDelivered) {
            viewModel.onClose()
        }
    }

    private fun setStepsCompleted(isAllStepsCompleted: Boolean) {
        with(binding) {
            // The description is shown only while some steps are still incomplete.
            descriptionTextView.setVisibleOrGone(!isAllStepsCompleted)
        }
    }

    private fun close() {
        resultDelivered = true
        // With no target fragment set, no result is reported and the dialog is only dismissed.
        targetFragment?.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, Intent())
        dismiss()
    }

    private fun onSuccess() {
        resultDelivered = true
        targetFragment?.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, Intent())
        dismiss()
    }

    companion object {
        private const val KEY_CHECKLIST_STEPS = "KEY_CHECKLIST_STEPS"
        private const val REQUEST_CODE = 5

        /**
         * The key must match the view model's KEY_CHECKLIST_STEPS, because the view model reads
         * this flag from its SavedStateHandle, which viewModels() seeds with the fragment
         * arguments.
         */
        fun newInstance(isAllStepsCompleted: Boolean) = ChecklistSubmitConfirmationFragmentDialog().apply {
            arguments = bundleOf(KEY_CHECKLIST_STEPS to isAllStepsCompleted)
        }
    }
}
