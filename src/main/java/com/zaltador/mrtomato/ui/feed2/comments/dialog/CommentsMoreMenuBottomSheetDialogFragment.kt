/*
 * A bottom sheet that offers a delete action for a comment. Pressing the delete button calls the
 * host's listener and then closes the sheet. getTheme supplies the style, and onCreateDialog
 * builds the dialog with it. The host must assign listener itself.
 */
package com.zaltador.mrtomato.ui.feed2.comments.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentFeedItemCommentsMoreMenuBottomSheetBinding
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class CommentsMoreMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val viewModel: CommentsMoreMenuBottomSheetViewModel by viewModels()

    /**
     * Inflated from the fragment's own layoutInflater; onCreateView returns this root as the
     * fragment view.
     */
    private val binding: FragmentFeedItemCommentsMoreMenuBottomSheetBinding by viewBinding {
        FragmentFeedItemCommentsMoreMenuBottomSheetBinding.inflate(layoutInflater)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * onCancel has an empty default, so implementers only have to supply onDelete. This fragment
     * itself only calls onDelete.
     */
    interface Listener {
        fun onCancel() {}
        fun onDelete()
    }

    /**
     * When this is null, pressing delete just dismisses the sheet.
     */
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the theme from getTheme so the dialog uses BottomSheetDialogTheme.
        return BottomSheetDialog(requireContext(), theme)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers are attached only after the view exists, because they touch the binding.
        onSetUpViews()
        onInitObservers()
    }

    private fun onSetUpViews() {
        binding.deleteBtn.setOnClickListener {
            deleteAndDismiss()
        }
    }

    private fun deleteAndDismiss() {
        // The host is notified before the sheet is dismissed.
        listener?.onDelete()
        dismiss()
    }

    private fun onInitObservers() {

    }
}
