/*
 * Shows a bottom sheet of actions for one chat message: resend, edit, copy, delete, open and
 * download. Each row calls its Listener method and then closes the sheet. Which rows appear is set
 * by MessengerMessageMoreMenuViewModel, whose onMenuChangedEvent carries a menu bundle with one
 * flag per row. The listener is a plain property and is not restored when the fragment is
 * recreated.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.dialog.message

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaltador.mrtomato.databinding.FragmentMessengerMessageMoreMenuBottomSheetBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessageItemMenuBundle

class MessengerMessageMoreMenuDialogFragment : BaseDialogFragment() {



    var listener: Listener? = null



    private val viewModel by savedStateViewModels { MessengerMessageMoreMenuViewModel(it) }

    private val binding by viewBinding { FragmentMessengerMessageMoreMenuBottomSheetBinding.inflate(layoutInflater) }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        // Every handler calls the listener first and then dismiss. If the listener is null, a tap
        // just closes the sheet.
        binding.sendView.setOnClickListener {
            listener?.onSend()
            dismiss()
        }

        binding.editView.setOnClickListener {
            listener?.onEdit()
            dismiss()
        }

        binding.copyView.setOnClickListener {
            listener?.onCopy()
            dismiss()
        }

        binding.deleteView.setOnClickListener {
            listener?.onDelete()
            dismiss()
        }

        binding.openView.setOnClickListener {
            listener?.onOpen()
            dismiss()
        }

        binding.downloadView.setOnClickListener {
            listener?.onDownload()
            dismiss()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Until the
        // first event arrives, each row keeps the visibility set in its layout.
        viewModel.onMenuChangedEvent.observeEvent(viewLifecycleOwner) { menuBundle ->
            binding.sendView.isVisible = menuBundle.isCanResend
            // The isVisible setter switches between VISIBLE and GONE, so hidden rows take no space
            // and the sheet shrinks.
            binding.editView.isVisible = menuBundle.isCanEdit
            binding.copyView.isVisible = menuBundle.isCanCopy
            binding.deleteView.isVisible = menuBundle.isCanRemove
            binding.downloadView.isVisible = menuBundle.isCanDownloadFile
            binding.openView.isVisible = menuBundle.isCanOpenFile
        }
    }




    interface Listener {

        fun onSend()

        fun onEdit()

        fun onCopy()

        fun onDelete()

        fun onOpen()

        fun onDownload()
    }



    companion object {
        private const val KEY_MESSAGE_MENU = "KEY_MESSAGE_MENU"

        /**
         * Stores menuBundle in the arguments under KEY_MESSAGE_MENU so that it survives fragment
         * recreation. bundleOf throws at runtime if the bundle's type cannot go into a Bundle.
         */
        fun newInstance(menuBundle: MessageItemMenuBundle): MessengerMessageMoreMenuDialogFragment {
            return MessengerMessageMoreMenuDialogFragment().apply {
                arguments = bundleOf(
                    KEY_MESSAGE_MENU to menuBundle
                )
            }
        }
    }
}
