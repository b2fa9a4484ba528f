/*
 * Shows a dialog for entering an approval comment and reports the outcome to its target fragment
 * through onActivityResult under request code 7. The Next button hands the notes text to
 * ChecklistSessionApprovalSubmitViewModel. Its error flag drives the inline error text, and its
 * success event returns the trimmed comment as RESULT_OK with the comment extra. The close icon,
 * the cancel button, cancelling and dismissal all lead to close, which sends RESULT_CANCELED at
 * most once because of the shared resultSent flag.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details.dialog.approve

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogChecklistSessionSubmitConfirmationBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class ChecklistSessionApprovalSubmitDialogFragment : BaseFragmentDialog() {

    private val binding by viewBinding {
        FragmentDialogChecklistSessionSubmitConfirmationBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<ChecklistSessionApprovalSubmitViewModel>()

    /**
     * Cleared in onStop, so a dialog that this same fragment instance builds again is created
     * without the slide animation.
     */
    private var showAnimation = true

    /**
     * Both close and onSuccess set this flag. onDismiss calls close after every dismissal, so
     * without the flag a successful submit would be followed by RESULT_CANCELED.
     */
    private var resultSent = false

    companion object {

        private const val REQUEST_CODE = 7
        private const val KEY_CHECKLIST_COMMENT = "KEY_CHECKLIST_COMMENT"

        fun newInstance() = ChecklistSessionApprovalSubmitDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            // A window feature has to be requested before the dialog gets its content, which is
            // why this happens right after super.onCreateDialog.
            requestFeature(Window.FEATURE_NO_TITLE)
            if (showAnimation) setWindowAnimations(R.style.WindowSlideUpDown)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onSetUpViews() {

        binding.nextBtn.setOnClickListener {
            viewModel.onNext(binding.notesEditText.text.toString())
        }
        binding.closeBtnSmall.setOnClickListener {
            close()
        }
        binding.cancelBtn.setOnClickListener {
            close()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        with(viewModel) {

            commentHasError.observe(viewLifecycleOwner) { isEmpty ->
                setCommentError(isEmpty)
            }
            onSuccessEvent.observeEvent(viewLifecycleOwner, ::onSuccess)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The transparent window background lets the layout's own background and shape show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // The dialog width is the screen width minus one twelfth: for example, 1080 px gives a
            // margin of 90 and a width of 990.
            val margin = displayMetrics.widthPixels / 12
            setLayout(screenWidth - margin, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling turns into a dismissal, which reaches onDismiss and from there close.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal lands here, including those started by close and onSuccess. resultSent
        // keeps it from reporting a second time.
        close()
    }

    private fun setCommentError(isEmpty: Boolean) {
        // Passing null removes the error text once the comment is valid.
        binding.errorTextView.text = if (isEmpty) getString(R.string.ERROR_EMPTY_FIELD) else null
    }

    /**
     * Reports RESULT_CANCELED with an empty Intent under request code 7, unless a result was
     * already reported, then dismisses.
     */
    private fun close() {
        if (!resultSent) targetFragment?.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, Intent())
        resultSent = true
        dismiss()
    }

    private fun onSuccess(comment: String) {
        // The flag is set before the result and the dismissal, so the dismiss, onDismiss, close
        // chain sends no cancel afterwards.
        resultSent = true
        targetFragment?.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, Intent().apply {
            putExtra(KEY_CHECKLIST_COMMENT, comment)
        })
        dismiss()
    }
}
